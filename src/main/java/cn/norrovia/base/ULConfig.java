package cn.norrovia.base;

import android.content.Context;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;

/** The config file in assets (game info, modules, callbacks, game activity, ads, default cop). */
public class ULConfig {
    private static final String TAG = "ULConfig";
    public static final String CONFIG_FILE = "norrovia_config.json";
    private static JsonObject config = new JsonObject();

    public static void load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
            config = JsonObject.readFrom(reader);
        } catch (Exception e) {
            Logger.error(TAG, "load " + CONFIG_FILE + " failed:" + e);
        }
        Logger.setEnabled(ULTool.getJsonBoolean(config, "debug", false));
    }

    /** the whole config file */
    public static JsonObject getConfig() {
        return config;
    }

    /** the effective cop */
    public static JsonObject getConfigJson() {
        return CopConfig.getEffectiveCop();
    }

    public static JsonObject getGameInfo() {
        return ULTool.getJsonObject(config, "game_info", new JsonObject());
    }

    public static String getGameId() {
        return ULTool.getJsonString(getGameInfo(), "game_id", "");
    }
}
