package com.cocos.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;

// 统计 SDK 的本地配置（SharedPreferences "cocos_analytics"）
public final class PreferenceStore {

    public static final String PREFS_NAME = "cocos_analytics";

    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public final long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }
}
