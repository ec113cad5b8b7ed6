package cn.norrovia.utils;

import android.os.Build;

import java.io.File;

public class RootUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/system/bin/.ext/.su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/data/local/su"};

    /** an su binary is on the device */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** the system is built with test keys, or an su binary is on the device */
    public static boolean isRootedByCondition() {
        String tags = Build.TAGS;
        return (tags != null && tags.contains("test-keys")) || isRooted();
    }
}
