/*
 * Adds action, start and end fields to the base payload, with both times in whole seconds since
 * the epoch.
 */
package com.cocos.analytics.event;

import android.content.Context;

import com.cocos.analytics.util.LogUtil;
import com.cocos.analytics.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

// 事件在 App 切换到后台时上报，记录 session 的开始和结束时间
public final class BackgroundEvent extends BaseEvent {

    public BackgroundEvent(Context context) {
        super(context);
    }

    @Override
    public final String getEventType() {
        return "view";
    }

    @Override
    public final JSONObject buildPayload() {
        JSONObject payload = createBasePayload();
        Context context = BaseEvent.contextRef.get();
        PreferenceStore prefs = new PreferenceStore(context);

        // When session_save_time was never stored, start falls back to the current second, so
        // start and end come out equal, or end is one second later if the clock ticks between the
        // two reads.
        long sessionStartTime = prefs.getLong("session_save_time", System.currentTimeMillis() / 1000);
        long sessionEndTime = System.currentTimeMillis() / 1000;

        try {
            payload.put("action", "background");
            payload.put("start", sessionStartTime);
            payload.put("end", sessionEndTime);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }

        return payload;
    }
}
