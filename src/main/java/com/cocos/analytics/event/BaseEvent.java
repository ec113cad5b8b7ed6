package com.cocos.analytics.event;

import android.content.Context;

import com.cocos.analytics.util.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

// 所有上报事件的基类：公共字段为事件类型和时间（秒）
public abstract class BaseEvent {

    protected static WeakReference<Context> contextRef = null;

    public BaseEvent(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public abstract String getEventType();

    public abstract JSONObject buildPayload();

    protected final JSONObject createBasePayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("event", getEventType());
            payload.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
        return payload;
    }
}
