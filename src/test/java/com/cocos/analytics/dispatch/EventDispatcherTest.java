package com.cocos.analytics.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.HeartbeatEvent;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void storesFlushesUploadsAndHeartbeats() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer()) {
            EventDispatcher d = new EventDispatcher();
            d.track(new HeartbeatEvent(ctx)); // not inited yet: the event stays pending
            Field f = EventDispatcher.class.getDeclaredField("scheduler");
            f.setAccessible(true);
            ((ExecutorService) f.get(d)).submit(() -> { }).get();
            CAAgent.init(ctx, server.url() + "/log");
            d.flush();
            assertEquals(1, LogDatabase.count());

            server.status = 500; // refused: the records stay
            d.track(new HeartbeatEvent(ctx));
            server.awaitHits(1);
            LocalServer.waitFor(() -> d.uploadFuture != null && d.uploadFuture.isDone());
            assertEquals(2, LogDatabase.count());

            server.status = 200; // accepted: all three uploaded and deleted
            d.track(new HeartbeatEvent(ctx));
            assertTrue(LocalServer.waitFor(() -> LogDatabase.count() == 0));
            assertEquals(3, server.hits.get(1).body.split("heartbeat").length - 1);

            server.status = 500; // heartbeat task tracks only while enabled
            new HeartbeatTask(d).run();
            d.enableHeartbeat();
            new HeartbeatTask(d).run();
            d.flush();
            assertEquals(1, LogDatabase.count());
        }
    }
}
