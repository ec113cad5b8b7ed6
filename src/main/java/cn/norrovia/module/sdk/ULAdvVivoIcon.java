/*
 * Shows a vivo floating icon ad, loading a fresh ad on every showAdv and displaying it as soon as
 * it is ready. initAdv only builds the shared listener and sets load state 1; loadAdv does
 * nothing. showAdv converts the optional layout ratios into pixel positions, creates a new
 * UnifiedVivoFloatIconAd and starts its load. The listener's onAdReady then shows the ad at the
 * stored position and resets it. closeAdv and releaseAdv destroy the current ad object.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.Logger;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class ULAdvVivoIcon extends ULAdvObjectBase {

    private static final String LOG_TAG = "ULAdvVivoIcon";

    private UnifiedVivoFloatIconAd floatIconAd;
    /**
     * Built in initAdv and passed to each new ad object in showAdv, so initAdv has to run before a
     * show creates its ad.
     */
    private UnifiedVivoFloatIconAdListener adListener;

    /**
     * True from the load call in showAdv until onAdReady or onAdFailed, so closeAdv can tell
     * whether a close cancelled a pending load.
     */
    private boolean loading = false;
    /**
     * Pixel position for the next showAd call; -1 is passed when no valid ratio was given, and
     * onAdReady resets both to -1 after use.
     */
    private int positionX = -1;
    private int positionY = -1;
    /**
     * Reset per show so only the first click of each show is reported.
     */
    private boolean clicked = false;

    public ULAdvVivoIcon(String adId) {
        super(adId, AdvRiskChecker.AdvType.icon.name(), String.format("%s%s%s", ULAdvVivoIcon.class.getSimpleName(), "_", adId));
        setSdkName("ULVivoAdv");
    }

    @Override
    protected void reinitAdv() {
        initAdv();
    }

    @Override
    protected void initAdv() {
        adListener = new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdFailed(@NonNull final VivoAdError vivoAdError) {
                // Failure handling is posted to the main looper, so showing state and callbacks
                // change on the UI thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String errorMsg;
                        if (vivoAdError == null) {
                            errorMsg = "未知错误";
                        } else {
                            errorMsg = vivoAdError.toString();
                        }
                        // Clearing the loading flag here means a later closeAdv does not report a
                        // cancelled load for a request that already failed.
                        loading = false;
                        Logger.warn(LOG_TAG, "onAdFailed:" + errorMsg);
                        CommLogManager.getInstance().addLog(CommLogManager.getInstance()
                                .buildLog(LOG_TAG, "onAdFailed", getPlacementId(), errorMsg));
                        ULAdvVivoIcon.this.errorMsg = errorMsg;
                        setShowing(false);
                        sendEvent("eventShowVivoAdvCallBack", errorMsg);
                        notifyShowFailed(getShowParams(), errorMsg);
                        AdvRiskChecker.resetStatus(getAdvKey());
                        AdvRiskChecker.reportLoadFailed(getAdvKey(), errorMsg);
                    }
                });
            }

            @Override
            public void onAdReady() {
                Logger.info(LOG_TAG, "onAdReady");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance()
                        .buildLog(LOG_TAG, "onAdReady", getPlacementId()));
                AdvRiskChecker.reportLoadSuccess(getAdvKey());
                loading = false;
                // The ad is shown as soon as it loads, because showAdv has already been asked for
                // it; a prior closeAdv that nulled floatIconAd skips the show.
                if (floatIconAd != null) {
                    floatIconAd.showAd(NorroViaManager.getActivity(), positionX, positionY);
                }
                // The reset stops a position from one show carrying over to a later show whose
                // params have no layout object.
                positionX = -1;
                positionY = -1;
            }

            @Override
            public void onAdClick() {
                Logger.info(LOG_TAG, "onAdClick");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance()
                        .buildLog(LOG_TAG, "onAdClick", getPlacementId()));
                if (!clicked) {
                    clicked = true;
                    AdvRiskChecker.reportClick(getAdvKey(), "点击广告", null, getShowParams());
                }
            }

            @Override
            public void onAdClose() {
                Logger.info(LOG_TAG, "onAdClose");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance()
                        .buildLog(LOG_TAG, "onAdClose", getPlacementId()));
                setShowing(false);
                AdvRiskChecker.reportClose(getAdvKey(), getShowParams());
            }

            @Override
            public void onAdShow() {
                Logger.info(LOG_TAG, "onAdShow");
                setShowing(true);
                CommLogManager.getInstance().addLog(CommLogManager.getInstance()
                        .buildLog(LOG_TAG, "onAdShow", getPlacementId()));
                AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
                AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowParams());
            }
        };
        // State 1 is set without loading anything, because the actual load happens inside each
        // showAdv.
        setLoadState(1);
    }

    @Override
    protected void loadAdv() {
    }

    @Override
    public void showAdv(JsonObject showParams) {
        Activity activity = NorroViaManager.getActivity();
        if (activity == null) {
            CommLogManager.getInstance().addLog(CommLogManager.getInstance()
                    .buildLog(LOG_TAG, "showAdv", "主activity未创建，无法展示icon广告", getPlacementId()));
            Logger.warn(LOG_TAG, "主activity未创建，无法展示插屏广告");
            return;
        }

        // Unlike the activity check above, this path reports the show failure to the risk checker.
        if (!sdkReady) {
            Logger.warn(LOG_TAG, "sdk未初始化，或初始化失败");
            AdvRiskChecker.reportShowFailed(getAdvKey(), "sdk未初始化，或初始化失败", showParams);
            return;
        }
        AdvRiskChecker.reportRequest(getAdvKey());
        CommLogManager.getInstance().addLog(CommLogManager.getInstance()
                .buildLog(LOG_TAG, "showAdv", getPlacementId()));
        clicked = false;
        setShowParams(showParams);
        setShowing(true);
        // layout x/y are screen ratios in [0, 1]; y is measured from the bottom
        JsonObject layout = ULTool.getJsonObject(showParams, "layout", null);
        // Without a layout object the previous positions, normally -1 after onAdReady, are used
        // unchanged.
        if (layout != null) {
            float positionXRatio = ULTool.getFloat(layout.get("x"), 0);
            float positionYRatio = ULTool.getFloat(layout.get("y"), 0);
            int screenWidth = ULTool.getScreenWidth(NorroViaManager.getActivity());
            int screenHeight = ULTool.getScreenHeight(NorroViaManager.getActivity());
            // A ratio outside [0, 1] gives -1 for that axis only. For example, x = 1.5 gives -1
            // while a valid y is still used.
            if(positionXRatio > 1 || positionXRatio < 0) {
                positionX = -1;
            } else {
                positionX = (int)(screenWidth * positionXRatio);
            }
            if(positionYRatio > 1 || positionYRatio < 0) {
                positionY = -1;
            } else {
                // The Y ratio is flipped so that it counts from the bottom: with a screen height
                // of 1920 and y = 0.25, positionY = (int)(1920 × 0.75) = 1440. With a width of
                // 1080 and x = 0.5, positionX = 540.
                positionY = (int)(screenHeight * (1 - positionYRatio));
            }
        }
        AdParams adParams = new AdParams.Builder(getPlacementId()).setWxAppid(ULAdvVivo.getWxAppId()).build();
        // A new ad object is created on every show, replacing the reference to the previous one
        // without destroying it first.
        floatIconAd = new UnifiedVivoFloatIconAd(activity, adParams, adListener);
        loading = true;
        floatIconAd.loadAd();
    }

    @Override
    protected void onAdvResume() {
    }

    @Override
    public void closeAdv(JsonValue params) {
        CommLogManager.getInstance().addLog(CommLogManager.getInstance()
                .buildLog(LOG_TAG, "closeAdv", getPlacementId()));
        if (floatIconAd != null) {
            floatIconAd.destroy();
            floatIconAd = null;
        }
        setShowing(false);
        // A pending load is reported as cancelled before the close report, so the risk checker
        // sees both events for a close during loading.
        if (loading) {
            AdvRiskChecker.onShowCancelled(getAdvKey(), "广告加载过程中被关闭", getShowParams());
        }
        AdvRiskChecker.reportClose(getAdvKey(), params.asObject());
        AdvRiskChecker.sendCloseCallback(params, 1, "关闭广告");
    }

    @Override
    public void setSdkInitResult(boolean ready) {
        sdkReady = ready;
        if (sdkReady) {
            initAdv();
        }
    }

    /**
     * Only the SDK ad object is destroyed; the listener and the stored positions are kept for
     * later shows.
     */
    @Override
    public void releaseAdv() {
        if (floatIconAd != null) {
            floatIconAd.destroy();
            floatIconAd = null;
        }
    }

    @Override
    public JsonObject handleObjectRequest(JsonObject request) {
        return null;
    }

    @Override
    public String getObjectValue(String key) {
        return null;
    }

    @Override
    public String getSdkModuleName() {
        return ULAdvVivo.class.getSimpleName();
    }

    @Override
    public String getObjectExtra(String key) {
        return null;
    }

    @Override
    public void onAdvPause() {

    }
}
