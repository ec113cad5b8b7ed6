// Stand-in for the vivo ad SDK's log switch (com.vivo.mobilead.util.VOpenLog).
package com.vivo.mobilead.util;

public class VOpenLog {
    private static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}
