/*
 * Runs the channel requester against a local HTTP attribution server that holds one package's
 * channel. The channel.server property redirects the SDK's posts to that server, so each test sees
 * the requester's real network path, its answer for held, unknown and empty packages, and its
 * answer when no server is reachable. Each request must reach the callback once.
 */
package app.channel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.channel.stub.AttributionServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoRequesterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AttributionServer server;

    @Before
    public void startServer() throws IOException {
        File data = folder.newFile("channels.properties");
        Files.write(data.toPath(), "com.example.held=store_7\n".getBytes(StandardCharsets.UTF_8));
        server = new AttributionServer(data, 0);
        // The server listens on a free port, so the address is only known after it starts.
        System.setProperty("channel.server", server.address());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so later tests do not post to a stopped server.
        System.clearProperty("channel.server");
    }

    @Test
    public void requestChannelInfoGivesTheServersChannel() throws InterruptedException {
        assertEquals("store_7", request("com.example.held"));
        // The server answers an unknown package with an empty channel.
        assertEquals("", request("com.example.other"));
    }

    @Test
    public void noPackageOrNoServerGivesEmptyChannel() throws InterruptedException {
        // An empty package name makes the server reply with code 1 and empty data; the callback
        // still gets "".
        assertEquals("", request(""));
        // With the server stopped the connection fails, and the callback must still get "".
        server.stop();
        assertEquals("", request("com.example.held"));
    }

    private static String request(String packageName) throws InterruptedException {
        // Capacity 2 lets a second answer be stored and counted; at capacity 1, add would throw
        // IllegalStateException on the callback's thread instead.
        BlockingQueue<String> channels = new ArrayBlockingQueue<>(2);
        Context context = RuntimeEnvironment.getApplication();
        ChannelInfoRequester.requestChannelInfo(context, packageName, channels::add);
        // poll gives null if no answer comes within 20 seconds, which fails the caller's
        // assertEquals.
        String channel = channels.poll(20, TimeUnit.SECONDS);
        // Leaves time for a late second callback to arrive before counting.
        Thread.sleep(100);
        assertEquals("one answer only", 0, channels.size());
        return channel;
    }
}
