package app.channel;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.channel.stub.AttributionServer;

/**
 * Starts the replacement attribution server on the channels file -Dchannels=PATH, asks it for the
 * channel of -Dpackage=NAME and prints what reaches the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRequestExample {
    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, which address() then reports.
        AttributionServer server = new AttributionServer(new File(System.getProperty("channels")), 0);
        // Must be set before the request, because the network layer reads channel.server when it
        // posts.
        System.setProperty("channel.server", server.address());
        // Capacity 1: a second answer would make add throw IllegalStateException on the callback
        // thread.
        BlockingQueue<String> channels = new ArrayBlockingQueue<>(1);
        ChannelInfoRequester.requestChannelInfo(RuntimeEnvironment.getApplication(),
                System.getProperty("package"), channels::add);
        // The answer arrives on another thread; after 20 seconds without one this prints "null".
        System.out.println("channel: \"" + channels.poll(20, TimeUnit.SECONDS) + "\"");
        server.stop();
    }
}
