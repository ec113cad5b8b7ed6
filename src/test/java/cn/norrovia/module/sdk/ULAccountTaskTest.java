package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.device.StatisticsStore;

import cn.norrovia.utils.SharedPrefsUtil;

import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.GameHost;
import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ULAccountTaskTest {
    private LocalServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        ctx = RuntimeEnvironment.getApplication();
        StatisticsStore.getInstance(ctx).close();
        ULAccountTask.eventRecords = new JsonObject();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void start() {
        GameHost.start(new JsonObject().add("s_sdk_account_url", server.url() + "/account").add("s_sdk_account_id", "A1"));
    }

    private int queued() {
        return StatisticsStore.getInstance(ctx).queryBatch().size();
    }

    private void event(String type, String name, String key, int value) {
        GameHost.send("/c/ULAccountTask", new JsonObject().add("type", type).add("name", name).add(key, value));
    }

    @Test
    public void eventsAreCountedQueuedAndUploaded() {
        start();
        event("coinChange", "gold", "change", 5);
        event("coinChange", "gold", "change", -2);
        event("levelComplete", "L1", "time", 30);
        JsonObject gold = ULAccountTask.eventRecords.get("coinChange").asObject().get("gold").asObject();
        assertEquals(2, gold.get("count").asInt());
        assertEquals(3, gold.get("change").asInt());
        assertEquals(30, ULAccountTask.eventRecords.get("levelComplete").asObject().get("L1").asObject().get("time").asInt());
        assertTrue(LocalServer.waitFor(() -> queued() == 0));
        String last = server.hits.get(server.hits.size() - 1).body;
        assertEquals("/account", server.hits.get(0).path);
        assertTrue(last.contains("\"accountId\":\"A1\"") && last.contains("\"L1\""));
    }

    @Test
    public void refusedBatchStaysQueued() throws Exception {
        server.status = 500;
        start();
        event("commonEvent", "open", "x", 0);
        server.awaitHits(1);
        Thread.sleep(300);
        assertEquals(1, queued());
    }

    @Test
    public void savedTestSwitchSendsToTestAddressAtNextStart() {
        SharedPrefsUtil p = SharedPrefsUtil.getInstance();
        p.putBoolean(ctx, "ul_mc_config", "isTestAccountOpen", true);
        p.putString(ctx, "ul_mc_config", "testAccountAddr", server.url() + "/test");
        p.putString(ctx, "ul_mc_config", "testAccountId", "T1");
        p.putString(ctx, "ul_mc_config", "testUserId", "U1");
        start();
        event("itemBuy", "sword", "x", 0);
        server.awaitHits(1);
        assertEquals("/test", server.hits.get(0).path);
        assertTrue(server.hits.get(0).body.contains("\"accountId\":\"T1\",\"userId\":\"U1\""));
    }
}
