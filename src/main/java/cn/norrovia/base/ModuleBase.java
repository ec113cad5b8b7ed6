package cn.norrovia.base;

import cn.norrovia.utils.SharedPrefsUtil;

import com.eclipsesource.json.JsonObject;

/** A module NorroViaManager creates from the config and hands the game's commands to. */
public abstract class ModuleBase {
    /** the module-check pay debug price (fen) and pay code, read at start ("重启生效") */
    protected static int debugPayPrice = 0;
    protected static String debugPayCode = "";

    public static void initCommon() {
        debugPayPrice = SharedPrefsUtil.getInstance().getInt(NorroVia.getApplication(), "ul_mc_config", "debugPayPrice", 0);
        debugPayCode = SharedPrefsUtil.getInstance().getString(NorroVia.getApplication(), "ul_mc_config", "debugPayCode", "");
    }

    public abstract void onInitModule();

    public void onDisposeModule() {
    }

    /** a game command {"cmd":"/c/...","data":{...}}; answers, if any, go through NorroViaManager.JsonRpcCall */
    public String onNewCmd(String cmd) {
        return null;
    }

    public String onQueryInfo(String query) {
        return null;
    }

    /** adds what the module tells the game about itself to sdkInfo */
    public JsonObject onAddSdkInfo(JsonObject sdkInfo) {
        return null;
    }
}
