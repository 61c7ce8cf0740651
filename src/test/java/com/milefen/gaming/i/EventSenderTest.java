/*
 * Checks that events sent while the server is down stay queued and that flush delivers them later,
 * in the order they were sent.
 */
package com.milefen.gaming.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvarel.common.SdkTestSupport;
import com.milefen.server.SdkServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class EventSenderTest extends SdkTestSupport {

    @Test
    public void eventsThatFailStayQueuedForTheNextFlush() throws Exception {
        startGame();
        EventSender sender = new EventSender(new ApiClient(RuntimeEnvironment.getApplication()));
        // Stopping the server makes the sends fail; the finally block restarts it on the default
        // port so the later sends and other tests have a server.
        SdkServer.stop();
        try {
            sender.send("offline", Map.of("n", "1"));
            sender.send("offline", Map.of("n", "2"));
            // The wait gives the sends time to fail before the check.
            Thread.sleep(500);
        } finally {
            SdkServer.start(SdkServer.DEFAULT_PORT);
        }
        assertTrue(received("offline").isEmpty());
        sender.flush();
        await(() -> received("offline").size() == 2);
        // "1" first: the queue keeps the order of the sends.
        assertEquals("1", received("offline").get(0).get("n"));
    }
}
