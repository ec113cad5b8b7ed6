package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.event.bus.BusEvent;
import app.event.bus.EventBus;
import cn.norrovia.module.modulecheck.MCULManager;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Joins the game's activity to the configured modules: game commands in, JSON-RPC replies out. */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    public static JsonObject sdkInfo = new JsonObject();
    private static Activity activity;
    private static final List<ModuleBase> modules = new ArrayList<>();
    private static final JsonArray communicationLogs = new JsonArray();

    /** called by the game's activity: creates the configured modules with it */
    public static void init(Activity gameActivity) {
        activity = gameActivity;
        modules.clear();
        JsonArray names = ULTool.getJsonArray(ULConfig.getConfig(), "modules", new JsonArray());
        for (JsonValue name : names) {
            try {
                modules.add((ModuleBase) Class.forName(name.asString()).newInstance());
            } catch (Exception e) {
                Logger.error(TAG, "create module " + name + " failed:" + e);
            }
        }
        for (ModuleBase module : modules) {
            module.onInitModule();
        }
        sdkInfo = new JsonObject();
        for (ModuleBase module : modules) {
            module.onAddSdkInfo(sdkInfo);
        }
        Logger.logDebug(TAG, "sdkInfo:" + sdkInfo);
        MCULManager.init(activity);
    }

    public static Activity getActivity() {
        return activity;
    }

    public static List<ModuleBase> getModules() {
        return modules;
    }

    public static JsonArray getCommunicationLogs() {
        return communicationLogs;
    }

    /** the game's command {"cmd":"/c/name","data":{...}}: to every module, then as the bus event "eventName" */
    public static void onNewCmd(String cmd) {
        Logger.logDebug(TAG, "onNewCmd:" + cmd);
        JsonObject json = JsonObject.readFrom(cmd);
        String method = ULTool.getJsonString(json, "cmd", "");
        addLog(method, json.get("data"));
        for (ModuleBase module : modules) {
            module.onNewCmd(cmd);
        }
        String name = method.substring(method.lastIndexOf('/') + 1);
        if (!TextUtils.isEmpty(name)) {
            EventBus.getInstance().sendEvent("event" + name.substring(0, 1).toUpperCase() + name.substring(1), json.get("data"));
        }
    }

    /** a reply to the game: logged, then sent on the main thread as BusEvent.ON_JSON_RPC_CALL {"cmd","data"} */
    public static void JsonRpcCall(String cmd, JsonValue data) {
        Logger.logDebug(TAG, "JsonRpcCall:" + cmd + ":" + data);
        final JsonObject call = new JsonObject().add("cmd", cmd).add("data", data == null ? Json.NULL : data);
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                addLog(call.get("cmd").asString(), call.get("data"));
                EventBus.getInstance().sendEvent(BusEvent.ON_JSON_RPC_CALL, call);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }

    private static void addLog(String cmd, JsonValue data) {
        JsonObject log = new JsonObject().add("cmd", cmd).add("data", data == null ? Json.NULL : data);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        communicationLogs.add(new JsonObject().add("time", time).add("log", log));
    }

    public static void onResume() {
        for (ModuleBase module : modules) {
            if (module instanceof ULModuleBaseSdk) {
                ((ULModuleBaseSdk) module).onResume();
            }
        }
    }

    public static void onNewIntent(Intent intent) {
        for (ModuleBase module : modules) {
            if (module instanceof ULModuleBaseSdk) {
                ((ULModuleBaseSdk) module).onNewIntent(intent);
            }
        }
    }
}
