/*
 * Adapts Vivo native ads to the shared native-ad framework. Nothing happens until the SDK reports
 * ready; `initAdv` then runs once and registers a `VivoNativeAd` loader factory under this
 * object's advKey on the shared `NativeAdvManager`. `showAdv` asks that manager for an ad, then
 * turns the `NativeResponse` into a JSON summary (title, desc, url, targetTitle, adSource), using
 * fallbacks for missing fields, and reports it. `handleClick` and `handleClose` later find the
 * loaded item again by advId. Tags from show requests are kept per advId so that a later click can
 * be reported with its tag.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.Logger;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.AdvLoadListener;
import cn.norrovia.base.adv.AdvLoader;
import cn.norrovia.base.adv.AdvLoaderFactory;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.base.adv.NativeAdvItem;
import cn.norrovia.base.adv.NativeAdvManager;
import cn.norrovia.base.adv.ULAdvNativeObjectBase;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.ad.nativead.NativeResponse;

import java.util.HashMap;
import java.util.List;

public class ULAdvVivoNativeBase extends ULAdvNativeObjectBase {
    private NativeAdvManager adManager;
    /**
     * Maps each advId to the tag from its show request, so that `handleClick` can fill in a
     * missing tag. A repeated advId overwrites the old tag, and nothing here removes entries.
     */
    private HashMap<String, String> advTags = new HashMap<>();
    /**
     * Used when a response has no title or description, or an unknown ad type.
     */
    private static final String AD_LABEL = "广告";
    private static final String DEFAULT_DESC = "哇!这个实在太棒啦!";
    private static final String DEFAULT_ACTION = "查看广告";

    public ULAdvVivoNativeBase(String placementId, String advType, String advKey) {
        super(placementId, advType, advKey);
        setSdkName(ULAdvVivo.NATIVE_MODULE_NAME);
    }

    @Override
    protected void initAdv() {
        // Every guard must pass: an activity exists, the SDK has reported ready, and init has not
        // already run. The flag is set before registration, so later calls from `setSdkInitResult`
        // or `reinitAdv` do nothing.
        if (NorroViaManager.getActivity() == null) {
            return;
        }
        if (!sdkReady) {
            return;
        }
        if (advInitialized) {
            return;
        }
        advInitialized = true;
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(getLogTag(), "initAdv", getAdvType(), getPlacementId()));
        setLoadState(1);
        adManager = ULAdvVivo.getAdvManager();
        // The factory is registered at most once per advKey on the shared manager. An instance
        // with an advKey that is already registered reuses the existing factory.
        if (adManager.getLoaderFactory(getAdvKey()) == null) {
            adManager.registerLoaderFactory(getAdvKey(), new AdvLoaderFactory() {
                @Override
                public AdvLoader createLoader(Activity activity, String advKey, String placementId, AdvLoadListener listener) {
                    return new VivoNativeAd(activity, advKey, placementId, listener);
                }
            });
        }
    }


    @Override
    protected void reinitAdv() {
        // Has an effect only if an earlier init was skipped by one of its guards.
        initAdv();
    }

    @Override
    public void setSdkInitResult(boolean ready) {
        // Storing false only blocks future inits; an init that already happened stays in effect.
        sdkReady = ready;
        if (sdkReady) {
            initAdv();
        }
    }

    @Override
    public void releaseAdv() {
        // `adManager` stays null until `initAdv` passes its guards, so releasing before init does
        // nothing.
        if (null != adManager) {
            AdvLoader loader = adManager.getLoader(getAdvKey());
            if (loader != null) {  // 防止为null时销毁失败
                loader.destroy();
            }
        }
    }

    @Override
    public String getSdkModuleName() {
        return ULAdvVivo.class.getSimpleName();
    }

    /**
     * The response must be non-null. A null or empty title falls back to `AD_LABEL`.
     */
    protected String resolveTitle(NativeResponse response) {
        String title = response.getTitle();
        if (title == null || "".equals(title)) {
            title = AD_LABEL;
        }
        return title;
    }

    protected String resolveDesc(NativeResponse response) {
        String desc = response.getDesc();
        if (desc == null || "".equals(desc)) {
            desc = DEFAULT_DESC;
        }
        return desc;
    }

    /**
     * Chooses the action label by ad type. Types 1 and 8 share one label. For type 2 the label
     * depends on whether the app status is 1. Any other type, such as 3, gets `DEFAULT_ACTION`.
     */
    protected String resolveTargetTitle(NativeResponse response) {
        if (response.getAdType() == 1 || response.getAdType() == 8) {
            return "查看详情";
        } else if (response.getAdType() == 2) {
            return response.getAPPStatus() == 1 ? "点击打开" : "点击下载";
        } else {
            return DEFAULT_ACTION;
        }
    }

    /**
     * Never returns null. It tries the first image URL, then the icon URL, then "". For example,
     * an empty image list and a null icon give "".
     */
    protected String resolveImageUrl(NativeResponse response) {
        if (response == null) {
            return "";
        }
        String imageUrl = "";
        List<String> urls = response.getImgUrl();
        if (urls != null && urls.size() > 0) {
            imageUrl = urls.get(0);
        }
        if (imageUrl == null || "".equals(imageUrl)) {
            imageUrl = response.getIconUrl();
        }
        if (imageUrl == null) {
            imageUrl = "";
        }
        return imageUrl;
    }

    /**
     * This class keeps no per-key extras or values, so both lookups return null.
     */
    @Override
    public String getObjectExtra(String key) {
        return null;
    }

    @Override
    public String getObjectValue(String key) {
        return null;
    }

    @Override
    public void onAdvPause() {
    }

    @Override
    protected void onAdvResume() {
    }

    @Override
    protected void loadAdv() {
    }

    @Override
    public JsonObject handleObjectRequest(JsonObject request) {
        return null;
    }

    @Override
    public void closeAdv(JsonValue params) {
    }

    @Override
    public void showAdv(JsonObject adConfig) {
        // Showing before init is reported as a log entry, an event and a show failure, and no
        // request is made.
        if (!advInitialized) {
            Logger.error(getLogTag(), "初始化还未完成,无法展示广告");
            sendEvent("eventShowVivoAdvCallBack", "初始化还未完成,无法展示广告");
            notifyShowFailed(adConfig, "初始化还未完成,无法展示广告");
            return;
        }
        String advId = ULTool.getJsonString(adConfig, "advId", "");
        String tag = ULTool.getJsonString(adConfig, "tag", "");
        // The tag is stored before the request so that clicks on this advId can recover it.
        advTags.put(advId, tag);
        setShowParams(adConfig);
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(getLogTag(), "showAdv", getAdvType(), getPlacementId()));
        Activity activity = NorroViaManager.getActivity();
        // The manager creates the loader through the factory registered in `initAdv` for this
        // advKey.
        adManager.requestAd(activity, getAdvKey(), getPlacementId(), adConfig, new NativeAdvManager.LoadCallback() {
            @Override
            public void onLoadFailed(JsonObject adConfig, String advId, String tag, String errMsg) {
                Logger.error(getLogTag(), "onLoadFailed: arg = " + tag + "; errMsg = " + errMsg);
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(getLogTag(), "showAdv", "onLoadFailed", getAdvType(), tag, errMsg));
                // No ad reaches the screen, so the failure is reported both as a load failure and
                // as a show failure.
                AdvRiskChecker.reportLoadFailed(getAdvKey(), errMsg);
                AdvRiskChecker.reportShowFailed(getAdvKey(), errMsg, adConfig);
            }

            @Override
            public void onLoadSuccess(JsonObject adConfig, String advId, String tag, NativeAdvItem ad) {
                Logger.info(getLogTag(), "onLoadSuccess:" + tag);
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(getLogTag(), "showAdv", "onLoadSuccess", getAdvType(), tag));
                AdvRiskChecker.reportLoadSuccess(getAdvKey());
                // The order is: set the showing flags, store the info, report show success twice
                // (without and with the info), clear `showing` and report a close at once, then
                // deliver the result. The native-showing flag stays true until `handleClose`.
                setShowing(true);
                setNativeShowing(true);
                // The native data is cast to `NativeResponse`.
                NativeResponse nativeResponse = (NativeResponse) ad.getNativeData();
                JsonObject adInfo = new JsonObject();
                adInfo.set("title", resolveTitle(nativeResponse));
                adInfo.set("desc", resolveDesc(nativeResponse));
                adInfo.set("url", resolveImageUrl(nativeResponse));
                adInfo.set("targetTitle", resolveTargetTitle(nativeResponse));
                adInfo.set("adSource", "");
                setNativeAdInfo(adInfo);
                AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
                AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", adInfo, getShowParams());
                setShowing(false);
                AdvRiskChecker.reportClose(getAdvKey(), adInfo, adConfig);
                // When `isModuleCheck` is true the info goes out only as an event; otherwise it
                // goes through `callbackShowResult` with result code 1.
                if (ULTool.getJsonBoolean(adConfig, "isModuleCheck", false)) {
                    sendEvent("eventShowVivoAdvCallBack", adInfo.toString());
                } else {
                    AdvRiskChecker.callbackShowResult(adConfig, getAdvType(), 1, "加载原生广告数据成功", adInfo);
                }
            }
        });
    }

    @Override
    protected void handleClick(JsonValue params) {
        JsonObject json = params.asObject();
        String advId = ULTool.getJsonString(json, "advId", "");
        // A tag is backfilled only when the request's tag is empty and the advId is valid. An
        // advId with no stored tag gets "".
        if ("".equals(ULTool.getJsonString(json, "tag", "")) && ULTool.isValidId(advId)) {
            String tag = advTags.get(advId);
            json.add("tag", tag != null ? tag : "");
        }
        // After a click the ad is recycled and its advId removed, so a second click with the same
        // advId finds nothing and reports nothing.
        NativeAdvItem ad = adManager.getAdByAdvId(advId);
        if (ad != null) {
            ad.click();
            NativeResponse nativeResponse = (NativeResponse) ad.getNativeData();
            AdvRiskChecker.reportClick(getAdvKey(), "点击", new JsonObject().set("title", resolveTitle(nativeResponse)), json);
            adManager.recycleAd(ad);
            adManager.removeAdvId(advId);
        }
    }

    @Override
    protected void handleClose(JsonValue params) {
        // The title comes from the ad if it is still tracked and is "" otherwise, for example
        // after a click has recycled it.
        setShowing(false);
        JsonObject param = params.asObject();
        String advId = ULTool.getJsonString(param, "advId", "");
        NativeAdvItem ad = adManager.getAdByAdvId(advId);
        JsonObject json = new JsonObject();
        if (ad == null) {
            json.set("title", "");
        } else {
            json.set("title", resolveTitle((NativeResponse) ad.getNativeData()));
        }
        // A close is reported only while the native-showing flag is set, so repeated closes report
        // once.
        if (isNativeShowing()) {
            setNativeShowing(false);
            AdvRiskChecker.reportClose(getAdvKey(), json, getShowParams());
        }
    }
}
