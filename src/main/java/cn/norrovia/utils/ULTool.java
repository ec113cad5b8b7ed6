package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.File;

import app.device.SignatureVerifier;
import cn.norrovia.base.NorroVia;
import cn.norrovia.base.ULConfig;

public class ULTool {

    // ---- JSON ----

    public static String getJsonString(JsonObject json, String key, String defaultValue) {
        JsonValue value = json == null ? null : json.get(key);
        if (value == null || value.isNull()) {
            return defaultValue;
        }
        return value.isString() ? value.asString() : value.toString();
    }

    public static int getJsonInt(JsonObject json, String key, int defaultValue) {
        return asInt(json == null ? null : json.get(key), defaultValue);
    }

    public static boolean getJsonBoolean(JsonObject json, String key, boolean defaultValue) {
        JsonValue value = json == null ? null : json.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value.isBoolean()) {
            return value.asBoolean();
        }
        if (value.isString()) {
            return "true".equalsIgnoreCase(value.asString());
        }
        return defaultValue;
    }

    public static JsonObject getJsonObject(JsonObject json, String key, JsonObject defaultValue) {
        return asJsonObject(json == null ? null : json.get(key), defaultValue);
    }

    public static JsonArray getJsonArray(JsonObject json, String key, JsonArray defaultValue) {
        JsonValue value = json == null ? null : json.get(key);
        if (value != null && value.isArray()) {
            return value.asArray();
        }
        return defaultValue;
    }

    /** a JsonObject from a JsonValue or a JSON text; defaultValue when it is neither */
    public static JsonObject asJsonObject(Object value, JsonObject defaultValue) {
        try {
            if (value instanceof JsonValue && ((JsonValue) value).isObject()) {
                return ((JsonValue) value).asObject();
            }
            String text = null;
            if (value instanceof JsonValue && ((JsonValue) value).isString()) {
                text = ((JsonValue) value).asString();
            } else if (value instanceof String) {
                text = (String) value;
            }
            if (text != null) {
                JsonValue parsed = Json.parse(text);
                if (parsed.isObject()) {
                    return parsed.asObject();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int asInt(JsonValue value, int defaultValue) {
        return (int) asDouble(value, defaultValue);
    }

    public static float getFloat(JsonValue value, float defaultValue) {
        return (float) asDouble(value, defaultValue);
    }

    private static double asDouble(JsonValue value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            if (value.isNumber()) {
                return value.asDouble();
            }
            if (value.isString()) {
                return Double.parseDouble(value.asString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /** copies src's members into target; a member target already has is replaced only when overwrite */
    public static JsonObject mergeJsonObject(JsonObject target, JsonObject src, boolean overwrite) {
        if (target == null) {
            return src;
        }
        if (src != null) {
            for (JsonObject.Member member : src) {
                if (overwrite || target.get(member.getName()) == null) {
                    target.set(member.getName(), member.getValue());
                }
            }
        }
        return target;
    }

    public static boolean isValidId(String id) {
        return !TextUtils.isEmpty(id) && id.matches("[0-9A-Za-z_\\-]+");
    }

    // ---- config (the effective cop) ----

    public static JsonObject getConfig() {
        return ULConfig.getConfigJson();
    }

    public static String getConfigString(String key, String defaultValue) {
        return getJsonString(getConfig(), key, defaultValue);
    }

    public static int getConfigInt(String key, int defaultValue) {
        return getJsonInt(getConfig(), key, defaultValue);
    }

    public static JsonObject getConfigObject(String key, JsonObject defaultValue) {
        return getJsonObject(getConfig(), key, defaultValue);
    }

    // ---- screen ----

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    // ---- toasts and dialogs (shown on the main thread, whatever thread asks) ----

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void showToast(final Context context, final String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    private static void showToast(final Context context, final String msg, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }

    /** a longer message, shown as a long toast */
    public static void showMessage(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showAlertDialog(final Activity activity, final String title, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                        .setPositiveButton("确定", null).show();
            }
        });
    }

    // ---- package and environment facts ----

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    /** whether risk condition n is present: 0 package manager, 1 application, 2 signature, 3 root, 4 package name */
    public static boolean hasCondition(int n) {
        Context context = NorroVia.getApplication();
        switch (n) {
            case 0:
                return !checkValidPackageManager(context);
            case 1:
                return !checkValidApplicationName(context);
            case 2:
                return !checkValidSign(context);
            case 3:
                return RootUtils.isRootedByCondition();
            case 4:
                return !checkValidPackageName(context);
            default:
                return false;
        }
    }

    public static String getPackageManagerName(Context context) {
        return context.getPackageManager().getClass().getName();
    }

    /** the package manager is the framework's own, not a proxy put in its place */
    public static boolean checkValidPackageManager(Context context) {
        return "android.app.ApplicationPackageManager".equals(getPackageManagerName(context));
    }

    /** the application class the manifest names */
    public static String getApplicationNameNode(Context context) {
        return context.getApplicationInfo().className;
    }

    public static String getApplicationClassName(Context context) {
        return context.getApplicationContext().getClass().getName();
    }

    /** the class of the application the process runs (ActivityThread.currentApplication) */
    public static String getRunningApplicationClassName(Context context) {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? "" : app.getClass().getName();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean checkValidApplicationName(Context context) {
        String node = getApplicationNameNode(context);
        return node != null && node.equals(getApplicationClassName(context))
                && node.equals(getRunningApplicationClassName(context));
    }

    /** the signature the package manager reports is the one the apk carries */
    public static boolean checkValidSign(Context context) {
        String hash = SignatureVerifier.getSignatureHash(context);
        return !TextUtils.isEmpty(hash) && hash.equals(SignatureVerifier.getApkSignatureHash(context));
    }

    /** the package is the one the config's game info names */
    public static boolean checkValidPackageName(Context context) {
        return context.getPackageName().equals(getJsonString(ULConfig.getGameInfo(), "package_name", ""));
    }

    /** the code runs from the package's own installed apk, not from one loaded into another app */
    public static boolean checkValidApkUnion(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        return sourceDir != null && new File(sourceDir).equals(new File(context.getPackageCodePath()));
    }
}
