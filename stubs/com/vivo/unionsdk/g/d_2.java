/*
 * Replacement for the vivo union SDK's network layer: posts a form over HTTP on a thread of its
 * own and hands the parsed JSON reply, or the failure, to the callback. The system property
 * channel.server (such as http://127.0.0.1:8080) takes the place of the URL's scheme and host.
 */
package com.vivo.unionsdk.g;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class d_2 {
    public static void 驶(String url, Map<String, String> params, b_2 callback, c_2 parser) {
        new Thread(() -> post(url, params, callback, parser)).start();
    }

    private static void post(String url, Map<String, String> params, b_2 callback, c_2 parser) {
        String reply;
        try {
            URL target = new URL(url);
            String server = System.getProperty("channel.server");
            if (server != null && !server.isEmpty()) {
                target = new URL(server + target.getFile());
            }
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onDataLoadFailed(new a_2("HTTP " + status, status));
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                reply = body.toString("UTF-8");
            }
        } catch (IOException e) {
            callback.onDataLoadFailed(new a_2(e.toString(), -1));
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(reply);
        } catch (JSONException e) {
            callback.onDataLoadFailed(new a_2("Reply is not JSON: " + e.getMessage(), -2));
            return;
        }
        callback.onDataLoadSucceeded(parser.parseData(json));
    }
}
