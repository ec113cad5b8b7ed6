package com.cocos.analytics.event;

import android.content.Context;

import org.json.JSONObject;

// 心跳事件：说明 App 仍在运行
public final class HeartbeatEvent extends BaseEvent {

    public HeartbeatEvent(Context context) {
        super(context);
    }

    @Override
    public final String getEventType() {
        return "heartbeat";
    }

    @Override
    public final JSONObject buildPayload() {
        return createBasePayload();
    }
}
