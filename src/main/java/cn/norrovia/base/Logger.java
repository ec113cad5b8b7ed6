package cn.norrovia.base;

import android.util.Log;

/** The SDK's tagged log; one switch and prefix with app.device.Logger, which it extends. */
public class Logger extends app.device.Logger {

    public static boolean isDebug() {
        return isEnabled();
    }

    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            Log.d(TAG_PREFIX + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        infoWithTag(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (isEnabled()) {
            Log.w(TAG_PREFIX + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        errorWithTag(tag, msg);
    }

    public static void log(String msg) {
        info(msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }
}
