package cn.norrovia.base;

import android.content.Context;
import android.text.TextUtils;

import app.device.HttpRequester;
import cn.norrovia.utils.SharedPrefsUtil;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The cop (remote config): default (config file), remote (fetched at start, in effect from the next start),
 * overwrite (the cover cop) and effective (the three merged, later ones winning).
 */
public class CopConfig {
    private static final String TAG = "CopConfig";
    private static JsonObject remoteCop;
    private static JsonObject overwriteCop;
    private static JsonObject effectiveCop = new JsonObject();

    public static void load(final Context context) {
        String remote = SharedPrefsUtil.getInstance().getString(context, CopDataManager.PREFS, "remote_cop", "");
        remoteCop = TextUtils.isEmpty(remote) ? null : JsonObject.readFrom(remote);
        overwriteCop = CopDataManager.getCoverCop();
        effectiveCop = new JsonObject(getDefaultCop());
        ULTool.mergeJsonObject(effectiveCop, remoteCop, true);
        ULTool.mergeJsonObject(effectiveCop, overwriteCop, true);

        String url = ULTool.getJsonString(effectiveCop, "s_sdk_cop_url", "");
        if (SharedPrefsUtil.getInstance().getBoolean(context, "ul_mc_config", "isTestCopOpen", false)) {
            url = SharedPrefsUtil.getInstance().getString(context, "ul_mc_config", "testCopAddr", url);
        }
        Map<String, String> params = new HashMap<>();
        params.put("gameId", ULConfig.getGameId());
        if (SharedPrefsUtil.getInstance().getBoolean(context, "ul_mc_config", "isCopDebugOpen", false)) {
            params.put("cityId", String.valueOf(SharedPrefsUtil.getInstance().getInt(context, "ul_mc_config", "copDebugCityId", 0)));
            params.put("providerId", String.valueOf(SharedPrefsUtil.getInstance().getInt(context, "ul_mc_config", "copDebugProviderId", 0)));
            params.put("templateId", SharedPrefsUtil.getInstance().getString(context, "ul_mc_config", "copDebugTemplateId", ""));
        }
        Logger.logDebug(TAG, "fetch remote cop:" + url + " " + params);
        HttpRequester.send(new HttpRequester.HttpRequest(url, null, params, HttpRequester.HttpMethod.GET), new HttpRequester.ResultCallback.JsonCallback() {
            @Override
            public void onResult(JsonValue value) {
                JsonObject res = ULTool.asJsonObject(value, null);
                JsonObject cop = ULTool.getJsonObject(res, "data", null);
                if (ULTool.getJsonInt(res, "code", -1) != 0 || cop == null) {
                    Logger.warn(TAG, "remote cop refused:" + value);
                    return;
                }
                SharedPrefsUtil.getInstance().putString(context, CopDataManager.PREFS, "remote_cop", cop.toString());
                Logger.logDebug(TAG, "remote cop kept for the next start");
            }

            @Override
            public void onError(String message) {
                Logger.warn(TAG, "remote cop failed:" + message);
            }
        });
    }

    public static JsonObject getDefaultCop() {
        return ULTool.getJsonObject(ULConfig.getConfig(), "default_cop", new JsonObject());
    }

    public static JsonObject getRemoteCop() {
        return remoteCop;
    }

    public static JsonObject getOverwriteCop() {
        return overwriteCop;
    }

    public static JsonObject getEffectiveCop() {
        return effectiveCop;
    }
}
