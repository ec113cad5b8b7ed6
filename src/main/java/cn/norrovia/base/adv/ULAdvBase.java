package cn.norrovia.base.adv;

import cn.norrovia.base.Logger;
import cn.norrovia.base.ModuleBase;
import cn.norrovia.base.ULConfig;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;

/**
 * 广告模块：创建配置里本模块的广告对象(每个模块一次)({"ads":{"ULAdvVivo":[{"class":..,"id":..}]}})，
 * 按模块登记到AdvRiskChecker.advObjectMap，按advKey登记为AdvItem；游戏的"/c/close<平台><类型>Adv"关闭对应广告
 */
public abstract class ULAdvBase extends ModuleBase {
    private static final String TAG = "ULAdvBase";

    /**
     * 应用启动时(开屏广告在游戏activity之前展示)创建并初始化配置"modules"里的广告模块；
     * 游戏activity时NorroViaManager再建的同名模块沿用已建的广告对象
     */
    public static void initAdvModules() {
        for (JsonValue name : ULTool.getJsonArray(ULConfig.getConfig(), "modules", new JsonArray())) {
            try {
                Class<?> moduleClass = Class.forName(name.asString());
                if (ULAdvBase.class.isAssignableFrom(moduleClass)) {
                    ((ULAdvBase) moduleClass.newInstance()).onInitModule();
                }
            } catch (Exception e) {
                Logger.error(TAG, "init " + name + " failed:" + e);
            }
        }
    }

    public ULAdvBase() {
        String moduleName = getClass().getSimpleName();
        if (AdvRiskChecker.advObjectMap.containsKey(moduleName)) {
            return;
        }
        JsonArray ads = ULTool.getJsonArray(ULTool.getJsonObject(ULConfig.getConfig(), "ads", new JsonObject()), moduleName, new JsonArray());
        ArrayList<ULAdvObjectBase> advList = new ArrayList<>();
        for (JsonValue ad : ads) {
            String className = ULTool.getJsonString(ad.asObject(), "class", "");
            String id = ULTool.getJsonString(ad.asObject(), "id", "");
            try {
                ULAdvObjectBase object = (ULAdvObjectBase) Class.forName(className).getConstructor(String.class).newInstance(id);
                advList.add(object);
                AdvRiskChecker.addAdvItem(object.getAdvKey(), new AdvItem(object));
            } catch (Exception e) {
                Logger.error(TAG, "create " + className + " failed:" + e);
            }
        }
        AdvRiskChecker.advObjectMap.put(moduleName, advList);
    }

    @Override
    public String onNewCmd(String cmd) {
        JsonObject json = JsonObject.readFrom(cmd);
        String method = ULTool.getJsonString(json, "cmd", "");
        String moduleName = getClass().getSimpleName();
        String prefix = "/c/close" + moduleName.substring("ULAdv".length());
        if (method.startsWith(prefix) && method.endsWith("Adv")) {
            JsonObject data = ULTool.getJsonObject(json, "data", new JsonObject());
            String type = method.substring(prefix.length(), method.length() - "Adv".length());
            AdvItem item = AdvRiskChecker.getAdvItem(moduleName + type + "_" + ULTool.getJsonString(data, "param", ""));
            if (item != null) {
                item.close(data);
            }
        }
        return null;
    }

    @Override
    public String onQueryInfo(String query) {
        return getModuleValue(query);
    }

    @Override
    public void onDisposeModule() {
        for (ULAdvObjectBase object : AdvRiskChecker.advObjectMap.get(getClass().getSimpleName())) {
            object.releaseAdv();
        }
        onModuleDestroy();
    }

    public abstract String getModuleValue(String key);

    public abstract void registerListeners();

    public abstract JsonObject handleModuleRequest(JsonObject request);

    public abstract void onModuleDestroy();

    /** 平台广告SDK初始化的结果 */
    public abstract void onSdkInitResult(boolean initSuccess);

    public abstract String getModuleExtra(String key);
}
