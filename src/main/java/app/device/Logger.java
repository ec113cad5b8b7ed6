/*
 * Writes Android log lines under a tag beginning with TAG_PREFIX, but only while the shared
 * enabled switch is on; it starts off and changes only through setEnabled.
 */
package app.device;

import android.util.Log;

public class Logger {
    public static final String TAG_PREFIX = "NORROVIA:";
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void error(String msg) {
        if (!enabled) {
            return;
        }
        Log.e(TAG_PREFIX, msg);
    }

    public static void info(String msg) {
        if (!enabled) {
            return;
        }
        Log.i(TAG_PREFIX, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        if (!enabled) {
            return;
        }
        // The prefix is joined directly to the given tag, e.g. "NORROVIA:" with "ULStatisticsDB"
        // gives "NORROVIA:ULStatisticsDB".
        Log.i(TAG_PREFIX + tag, msg);
    }

    public static void errorWithTag(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.e(TAG_PREFIX + tag, msg);
    }
}
