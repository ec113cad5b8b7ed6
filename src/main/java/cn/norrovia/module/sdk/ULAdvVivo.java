/*
 * Sets up the vivo ad SDK for the app's ad framework and routes show events to the registered ad
 * objects. onInitModule registers the event listeners and creates the NativeAdvManager. It starts
 * initSdk at once unless the Toutiao or Gdt ad modules are present; in that case it waits until
 * every flag in initStates is true. initSdk builds the SDK config from app config, including
 * optional privacy switches. Its callback passes the outcome to onSdkInitResult, which forwards it
 * to every ad object stored under this class name. advManager, wxAppId and initStates are static
 * and are read through static getters or the event listeners.
 */
package cn.norrovia.module.sdk;

import androidx.annotation.NonNull;

import app.event.bus.BusEvent;
import app.event.bus.EventBus;
import cn.norrovia.base.ULApplication;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.Logger;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.AdvItem;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.NativeAdvManager;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.utils.ULOAID;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ULAdvVivo extends ULAdvBase {
    private static final String TAG = "ULAdvVivo";

    public static final String MODULE_NAME = "ULVivoAdv";
    public static final String NATIVE_MODULE_NAME = "ULVivoNativeAdv";

    private static NativeAdvManager advManager;

    private static String wxAppId;
    /**
     * Init flags of the ad modules that must be ready before the vivo SDK starts, keyed by module
     * name. They are filled in onInitModule and by the eventInitULAdvVivo listener.
     */
    private static Map<String, Boolean> initStates = new HashMap<>();

    private void initAdvManager() {
        // Replaced on each module init; getAdvManager returns null until this runs.
        advManager = new NativeAdvManager();
    }

    /**
     * True when every recorded flag is true; an empty map also gives true.
     */
    private boolean allModulesInitialized() {
        for (Iterator<String> iterator = initStates.keySet().iterator(); iterator.hasNext(); ) {
            Boolean flag = initStates.get(iterator.next());
            if (!flag) {
                return false;
            }
        }
        return true;
    }

    /**
     * 格式化错误信息
     */
    public static String describeError(VivoAdError error) {
        // A null error gives a fixed fallback text, so logging never dereferences a missing error.
        return error != null ? error.toString() : "unknown error";
    }

    public static NativeAdvManager getAdvManager() {
        return advManager;
    }

    public static String getWxAppId() {
        return wxAppId;
    }

    private void initSdk() {
        Logger.info("ULAdvVivo", "initSdk");
        String appId = ULTool.getJsonString(ULTool.getConfig(), "s_sdk_adv_vivo_appid", "");

        // Stays null when no privacy object is configured, so the builder gets no custom
        // controller.
        VCustomController controller = null;
        JsonObject privacy = ULTool.getConfigObject("o_sdk_adv_vivo_forbid_user_info", null);
        wxAppId = ULTool.getConfigString("s_sdk_adv_vivo_wx_appid", "");
        if (privacy != null) {
            // Each switch defaults to 0, and only the value 1 grants the permission, so a missing
            // or other value denies it. For example, useIp set to 2 makes isCanUseIp return false.
            final int useLocation = ULTool.getJsonInt(privacy, "useLocation", 0);
            final int usePhoneState = ULTool.getJsonInt(privacy, "usePhoneState", 0);
            final int useWifiState = ULTool.getJsonInt(privacy, "useWifiState", 0);
            final int useExternalStorage = ULTool.getJsonInt(privacy, "useExternalStorage", 0);
            final int personalRecommend = ULTool.getJsonInt(privacy, "personalRecommend", 0);
            final int useImsi = ULTool.getJsonInt(privacy, "useImsi", 0);
            final int useAppList = ULTool.getJsonInt(privacy, "useAppList", 0);
            final int useAndroidId = ULTool.getJsonInt(privacy, "useAndroidId", 0);
            final int useMac = ULTool.getJsonInt(privacy, "useMac", 0);
            final int useIp = ULTool.getJsonInt(privacy, "useIp", 0);
            controller = new VCustomController() {
                @Override
                public boolean isCanUseLocation() {
                    return useLocation == 1;
                }

                @Override
                public String getOaid() {
                    // The OAID comes from the app's own helper, whatever the switches say.
                    return ULOAID.getOAID();
                }

                @Override
                public boolean isCanUsePhoneState() {
                    return usePhoneState == 1;
                }

                @Override
                public boolean isCanUseWriteExternal() {
                    return useExternalStorage == 1;
                }

                @Override
                public boolean isCanPersonalRecommend() {
                    return personalRecommend == 1;
                }

                @Override
                public boolean isCanUseImsi() {
                    return useImsi == 1;
                }

                @Override
                public boolean isCanUseApplist() {
                    return useAppList == 1;
                }

                @Override
                public boolean isCanUseAndroidId() {
                    return useAndroidId == 1;
                }

                @Override
                public boolean isCanUseMac() {
                    return useMac == 1;
                }

                @Override
                public boolean isCanUseIp() {
                    return useIp == 1;
                }
            };
        }
        VAdConfig config = new VAdConfig.Builder()
            .setMediaId(appId)                  // 设置媒体 id
            .setDebug(Logger.isDebug())
            .setCustomController(controller)
            .build();
        // 初始化SDK
        VivoAdManager.getInstance().init(ULApplication.getInstance(), config, new VInitCallback() {
            @Override
            public void suceess() {
                // 初始化成功可获取广告
                Logger.info("ULAdvVivo", "initSdk:success");
                // Success marks every vivo ad object as ready, which runs their initAdv.
                onSdkInitResult(true);
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "initSdk:success"));
            }

            @Override
            public void failed(@NonNull VivoAdError vivoAdError) {
                // 初始化失败时返回的 VivoAdError 可能为 null
                Logger.debug("ULAdvVivo", "initSdk:failed:" + describeError(vivoAdError));
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "initSdk:failed:" + describeError(vivoAdError)));
                // 该错误码按初始化成功处理
                if (vivoAdError != null && vivoAdError.getCode() == 402133) {
                    onSdkInitResult(true);
                } else {
                    onSdkInitResult(false);
                }
            }
        });

        // Turns SDK logging on after init is requested, separately from the debug flag passed in
        // the config.
        VOpenLog.setEnableLog(true);
    }

    @Override
    public String getModuleValue(String key) {
        return null;
    }

    @Override
    public void onInitModule() {
        Logger.info("ULAdvVivo", "onInitModule!");
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "onInitModule"));
        registerListeners();
        initAdvManager();

        // 如果有穿山甲或优量汇则等待其先初始化,然后再初始化
        Set<String> moduleSet = AdvRiskChecker.advObjectMap.keySet();
        // The Toutiao and Gdt modules are queried through events, and the boolean that sendEvent
        // returns is stored as that module's init state.
        if (moduleSet.contains("ULAdvVToutiao") ||
                moduleSet.contains("ULAdvVGdt")) {
            if (moduleSet.contains("ULAdvVToutiao")) {
                boolean result = EventBus.getInstance().sendEvent("eventULAdvVToutiaoInitiated", null);
                initStates.put("ULAdvVToutiao", result);
            }
            if (moduleSet.contains("ULAdvVGdt")) {
                boolean result = EventBus.getInstance().sendEvent("eventULAdvVGdtInitiated", null);
                initStates.put("ULAdvVGdt", result);
            }
            // If any flag is still false, initSdk waits until that module sends
            // eventInitULAdvVivo.
            if (allModulesInitialized()) {
                initSdk();
            }
        } else {
            initSdk();
        }
    }

    @Override
    public void registerListeners() {
        // Each type gets its own show event; for example, Banner listens on
        // eventShowVivoBannerAdv.
        final String[] advTypes = {
            "Inter",
            "InterVideo",
            "Video",
            "Banner",
            "Icon",
            "Express",
            "ExpressBanner",
            "NativeInter",
            "NativeBanner",
            "NativeEmbed",
        };

        for (final String advType : advTypes) {
            //监听显示广告
            EventBus.getInstance().addListener("eventShowVivo" + advType + "Adv", -1, new BusEvent.EventListener() {
                @Override
                public void onEvent(BusEvent event) {
                    event.cancel();
                    JsonObject jsonObject = (JsonObject) event.data;
                    String param = ULTool.getJsonString(jsonObject, "param", "");
                    // The key is this class name plus the type, an underscore and the param. Type
                    // Banner with param main gives ULAdvVivoBanner_main, the same string
                    // ULAdvVivoBanner passes to its base constructor.
                    AdvItem item = AdvRiskChecker.getAdvItem(ULAdvVivo.class.getSimpleName() + advType + "_" + param);
                    if (item == null) {
                        // An unknown param only shows a message to the user; no failure callback
                        // is sent.
                        ULTool.showMessage(NorroViaManager.getActivity(), "该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用");
                        return;
                    }
                    item.show(jsonObject);
                }
            });
        }
        EventBus.getInstance().addListener("eventInitULAdvVivo", -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent event) {
                // The event data is the name of a module that has finished init. It is marked
                // ready and the gate is checked again, so initSdk runs once the last pending
                // module reports.
                String moduleName = (String) event.data;
                Logger.debug("ULAdvVivo", "eventInitULAdvVivo:moduleName=" + moduleName);
                initStates.put(moduleName, true);
                if (allModulesInitialized()) {
                    initSdk();
                }
            }
        });
    }

    @Override
    public JsonObject handleModuleRequest(JsonObject jsonObject) {
        return null;
    }

    @Override
    public void onModuleDestroy() {

    }

    @Override
    public void onSdkInitResult(boolean initSuccess) {
        // Ad objects are grouped in advObjectMap by SDK module name, which for vivo objects is
        // ULAdvVivo, as getSdkModuleName returns.
        String moduleName = ULAdvVivo.class.getSimpleName();
        ArrayList<ULAdvObjectBase> advList = AdvRiskChecker.advObjectMap.get(moduleName);
        // With no vivo ad objects configured there is nothing to notify.
        if (advList == null) {
            return;
        }
        for (ULAdvObjectBase object : advList) {
            object.setSdkInitResult(initSuccess);
        }
    }

    @Override
    public String getModuleExtra(String key) {
        return null;
    }
}
