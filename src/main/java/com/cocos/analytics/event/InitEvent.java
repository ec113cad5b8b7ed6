/*
 * Extends the base payload with a fixed type of "game" and with device and app attributes read
 * from DeviceInfo and AppInfo, using the Context held in BaseEvent.contextRef for the lookups that
 * need one.
 */
package com.cocos.analytics.event;

import android.content.Context;

import com.cocos.analytics.util.AppInfo;
import com.cocos.analytics.util.DeviceInfo;
import com.cocos.analytics.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 用来上报用户设备信息（机型、resolution、网络等）
public final class InitEvent extends BaseEvent {

    public InitEvent(Context context) {
        super(context);
    }

    @Override
    public final String getEventType() {
        return "init";
    }

    @Override
    public final JSONObject buildPayload() {
        JSONObject info = createBasePayload();

        // All puts share one try, so a JSONException on any key is logged and the payload is
        // returned with only the keys put before it.
        try {
            info.put("type", "game");
            // contextRef is read again for each lookup rather than once, so each call receives
            // whatever the reference holds at that moment.
            info.put("resolution", DeviceInfo.getResolution(BaseEvent.contextRef.get()));
            info.put("osVersion", DeviceInfo.getOsVersion());
            info.put("language", DeviceInfo.getLanguage());
            info.put("mccmnc", DeviceInfo.getMccMnc(BaseEvent.contextRef.get()));
            info.put("network", DeviceInfo.getNetwork(BaseEvent.contextRef.get()));
            info.put("manufacturer", DeviceInfo.getManufacturer());
            info.put("model", DeviceInfo.getModel());
            info.put("location", DeviceInfo.getLocation(BaseEvent.contextRef.get()));
            info.put("appBundleID", AppInfo.getBundleId(BaseEvent.contextRef.get()));
            info.put("appVersion", AppInfo.getVersion(BaseEvent.contextRef.get()));
            info.put("appBuild", AppInfo.getBuild(BaseEvent.contextRef.get()));
        } catch (JSONException e) {
            LogUtil.printException(e);
        }

        return info;
    }
}
