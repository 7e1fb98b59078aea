/*
 * Replacement for the attribution server that ChannelInfoRequester asks: an HTTP server on
 * 127.0.0.1 that answers /ops/getAttributionInfo with JSON {code, msg, data}, data being the
 * channel held for the posted packageName in a properties file of packageName=channel lines.
 */
package app.channel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class AttributionServer {
    private final Properties channels = new Properties();
    private final HttpServer server;

    // Serves the channels of dataFile on the given port of 127.0.0.1 (0 picks a free one).
    public AttributionServer(File dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            channels.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ops/getAttributionInfo", this::answer);
        server.start();
    }

    // The scheme, host and port to give the channel.server setting.
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = null;
        for (String pair : form.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && nameValue[0].equals("packageName")) {
                packageName = URLDecoder.decode(nameValue[1], "UTF-8");
            }
        }
        JSONObject reply = new JSONObject();
        try {
            if (packageName == null || packageName.isEmpty()) {
                reply.put("code", 1).put("msg", "packageName is missing").put("data", "");
            } else {
                reply.put("code", 0).put("msg", "ok").put("data", channels.getProperty(packageName, ""));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
