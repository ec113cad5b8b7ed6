package com.cocos.analytics.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cocos.analytics.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayloadTest {

    @Test
    public void initAndBackgroundPayloadsCarryTheirFields() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        JSONObject init = new InitEvent(ctx).buildPayload();
        assertEquals("init", init.getString("event"));
        assertEquals("game", init.getString("type"));
        assertEquals(ctx.getPackageName(), init.getString("appBundleID"));
        assertTrue(init.getString("resolution").matches("\\d+x\\d+"));
        for (String k : new String[]{"osVersion", "language", "mccmnc", "network", "manufacturer", "model", "location", "appVersion", "appBuild"}) {
            assertTrue(k, init.has(k));
        }

        ctx.getSharedPreferences(PreferenceStore.PREFS_NAME, Context.MODE_PRIVATE).edit().putLong("session_save_time", 1000).commit();
        JSONObject bg = new BackgroundEvent(ctx).buildPayload();
        assertEquals("view", bg.getString("event"));
        assertEquals("background", bg.getString("action"));
        assertEquals(1000, bg.getLong("start"));
        assertTrue(bg.getLong("end") >= System.currentTimeMillis() / 1000 - 5);
    }
}
