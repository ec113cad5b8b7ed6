package com.cocos.analytics.util;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "CocosAnalytics";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void printException(Exception e) {
        Log.e(TAG, "exception", e);
    }
}
