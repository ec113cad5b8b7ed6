/*
 * Shows a vivo native express ad as an interstitial, centered inside a dimmed full-screen overlay
 * added on top of the current activity. Once the SDK reports ready, setSdkInitResult leads to
 * initAdv, which builds the hidden overlay and requests a load. loadAdv's listener stores the
 * ready view in expressView and sets loadState, and showAdv later reads both to decide whether to
 * place that view in the overlay. Closing or pausing empties the overlay and destroys the view, so
 * a later show needs a fresh load, which close, resume and a failed show each request.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.base.Logger;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * Keeps one overlay for its whole life and at most one ready ad view at a time, replacing it on
 * each successful load.
 */
public class ULAdvVivoExpress extends ULAdvObjectBase {
    /**
     * Full-screen overlay created once in initAdv and reused for every show; null until initAdv
     * gets past its guards.
     */
    private FrameLayout container;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    /**
     * Ready ad view from onAdReady; null before the first load and after clearAdViews, which makes
     * showInContainer return false.
     */
    private VivoNativeExpressView expressView;
    /**
     * Limits click reporting to the first click of each show; showAdv resets it.
     */
    private boolean clicked = false;
    private static final String TAG = "ULAdvWeiwoExpress";

    /**
     * The ad key joins the class name, "_" and the code, so adCode "123" gives
     * "ULAdvVivoExpress_123".
     */
    public ULAdvVivoExpress(String adCode) {
        super(adCode, AdvRiskChecker.AdvType.inter.name(), String.format("%s%s%s", ULAdvVivoExpress.class.getSimpleName(),
                "_", adCode));
        setSdkName(ULAdvVivo.MODULE_NAME);
        setAdvStyle(AdvRiskChecker.AdvStyle.interstitial.name());
    }

    /**
     * 显示广告
     */
    @Override
    public void showAdv(final JsonObject advShowRuleInfo) {
        // Guards run in order and each one reports the show as failed before returning, so the
        // caller always gets a result.
        if (!advInitialized) {
            String msg = "广告对象还未创建，初始化还未完成,无法展示广告";
            Logger.error(TAG, msg);
            sendEvent("eventShowVivoAdvCallBack", msg);
            notifyShowFailed(advShowRuleInfo, "adv not init");
            return;
        }
        // loadState 2 is reported to the caller as "adv is loading".
        if (loadState == 2) {
            String msg = "广告未加载就绪,直接跳过当前广告展示";
            Logger.error(TAG, msg);
            sendEvent("eventShowVivoAdvCallBack", "adv is loading");
            notifyShowFailed(advShowRuleInfo, "adv is loading");
            return;
        }
        // loadState 3 is set by the failure paths, which also store errorMsg, so that message is
        // passed on here.
        if (loadState == 3) {
            String msg = "广告未加载就绪,直接跳过当前广告展示";
            Logger.error(TAG, msg);
            sendEvent("eventShowVivoAdvCallBack", errorMsg);
            notifyShowFailed(advShowRuleInfo, errorMsg);
            return;
        }
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", getPlacementId()));
        clicked = false;
        setShowParams(advShowRuleInfo);
        setShowing(true);
        // The view can be null even with loadState 1, since clearAdViews leaves loadState alone;
        // the showing flag is undone, the failure reported and a new load started.
        if (!showInContainer(container, expressView)) {
            setShowing(false);
            AdvRiskChecker.reportShowFailed(getAdvKey(), "广告未初始化或未加载成功", errorMsg, getShowParams());
            requestLoadAdv();
        }
    }


    /**
     * No object requests, values or extras are handled, so each of these three returns null.
     */
    @Override
    public JsonObject handleObjectRequest(JsonObject request) {
        return null;
    }

    @Override
    public String getObjectValue(String key) {
        return null;
    }

    @Override
    public String getObjectExtra(String key) {
        return null;
    }

    @Override
    public void onAdvResume() {
        // loadState 1 with no view means the overlay was emptied without a new load, so resuming
        // starts one.
        if (loadState == 1 && expressView == null) { // the ready ad was cleared at pause
            requestLoadAdv();
        }
    }

    @Override
    public String getSdkModuleName() {
        return ULAdvVivo.class.getSimpleName();
    }

    @Override
    public void setSdkInitResult(boolean ready) {
        // sdkReady is stored before initAdv because initAdv returns early while it is false.
        sdkReady = ready;
        if (ready) {
            initAdv();
        }
    }

    /**
     * Nothing happens here; closing is handled in onAdClose when the user dismisses the ad.
     */
    @Override
    public void closeAdv(JsonValue value) {
    }

    @Override
    public void onAdvPause() {
        // A close is reported only if the ad was on screen, so pausing without a show reports
        // nothing.
        if (isShowing()) {
            setShowing(false);
            AdvRiskChecker.reportClose(getAdvKey(), getShowParams());
        }
        // The ready view is destroyed even when it was never shown; onAdvResume loads it again.
        clearAdViews();
    }

    @Override
    protected void initAdv() {
        // Each guard returns silently, so a later reinitAdv or setSdkInitResult(true) can finish
        // the setup.
        Activity activity = NorroViaManager.getActivity();
        if (activity == null) {
            return;
        }
        if (!sdkReady) {
            return;
        }
        if (advInitialized) {
            return;
        }
        // Set before the views are built so repeated calls never add a second overlay to the
        // activity.
        advInitialized = true;
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog("initAdv", getPlacementId()));

        container = new FrameLayout(activity);
        // ARGB value: semi-transparent black behind the ad.
        container.setBackgroundColor(0x99000000);
        container.setVisibility(View.GONE);
        // A clickable overlay consumes touches so the screen beneath cannot be tapped while the ad
        // is up.
        container.setClickable(true);
        FrameLayout.LayoutParams windowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added above the activity content but kept GONE until showInContainer makes it visible.
        activity.addContentView(container, windowParams);
        requestLoadAdv();
    }

    private boolean showInContainer(ViewGroup container, View view) {
        if (container == null || view == null) {
            return false;
        }
        // Any old child is removed so the overlay holds only the current ad, and bringToFront
        // keeps it above views added later.
        container.removeAllViews();
        container.bringToFront();
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT with CENTER gravity places the ad at its own size in the middle, leaving
        // the dimmed margin around it.
        params.gravity = Gravity.CENTER;
        container.addView(view, params);
        container.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Leaves nativeExpressAd and loadState untouched; only the overlay and the shown view are
     * reset.
     */
    private void clearAdViews() {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
    }

    @Override
    protected void releaseAdv() {
        // Releasing keeps the overlay attached to the activity, so a later show reuses it.
        clearAdViews();
    }

    @Override
    protected void loadAdv() {
        // Cleared so a message from an older failure is not reported after this load.
        errorMsg = null;
        final Activity activity = NorroViaManager.getActivity();

        AdParams.Builder adParamsBuilder = new AdParams.Builder(getPlacementId());
        adParamsBuilder.setWxAppid(ULAdvVivo.getWxAppId());

        // five sixths of the screen width in dp; landscape uses the other screen dimension
        int expressWidth = (ULTool.px2dip(activity, ULTool.getScreenWidth(activity)) / 6) * 5;
        // Integer division truncates: if px2dip gives 411, the width is 411 / 6 = 68, times 5 =
        // 340 dp.
        if (ULTool.isLandscape(activity)) {
            expressWidth = (ULTool.px2dip(activity, ULTool.getScreenHeight(activity)) / 6) * 5;
        }
        Logger.info(TAG, "width:" + expressWidth);
        adParamsBuilder.setNativeExpressWidth(expressWidth);
        adParamsBuilder.setVideoPolicy(0);
        nativeExpressAd =
                new UnifiedVivoNativeExpressAd(activity, adParamsBuilder.build(), new UnifiedVivoNativeExpressAdListener() {
                    @Override
                    public void onAdFailed(VivoAdError error) {
                        // errorMsg is set alongside loadState 3 because showAdv passes it on when
                        // it sees that state.
                        String msg = ULAdvVivo.describeError(error);
                        Logger.error(TAG, "onAdFailed:" + msg);
                        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onAdFailed", getPlacementId(), msg));
                        AdvRiskChecker.reportLoadFailed(getAdvKey(), msg);
                        setLoadState(3);
                        errorMsg = msg;
                        AdvRiskChecker.resetStatus(getAdvKey());
                        onLoadAdvFailed();
                    }

                    @Override
                    public void onAdReady(VivoNativeExpressView view) {
                        Logger.info(TAG, "onAdReady:");
                        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onAdReady", getPlacementId()));
                        // A null view counts as a load failure; this path also sends the show
                        // callback event directly.
                        if (view != null) {
                            AdvRiskChecker.reportLoadSuccess(getAdvKey());
                            setLoadState(1);
                            expressView = view;
                            // A white background keeps the ad area opaque above the dimmed
                            // overlay.
                            expressView.setBackgroundColor(Color.WHITE);
                            expressView.setMediaListener(new MediaListener() {
                                @Override
                                public void onVideoStart() {
                                    Logger.info(TAG, "onVideoStart");
                                    CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onVideoStart", getPlacementId()));
                                }

                                @Override
                                public void onVideoPlay() {
                                    Logger.info(TAG, "onVideoPlay");
                                    CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onVideoPlay", getPlacementId()));
                                }

                                @Override
                                public void onVideoPause() {
                                    Logger.info(TAG, "onVideoPause");
                                    CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onVideoPause", getPlacementId()));
                                }

                                @Override
                                public void onVideoCompletion() {
                                    Logger.info(TAG, "onVideoCompletion");
                                    CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onVideoCompletion", getPlacementId()));
                                }

                                @Override
                                public void onVideoError(final VivoAdError error) {
                                    // The failure handling is posted to the main looper so the
                                    // showing flag and callbacks run on the UI thread whatever
                                    // thread reports the error.
                                    Handler uiHandler = new Handler(Looper.getMainLooper());
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            String msg = ULAdvVivo.describeError(error);
                                            Logger.error(TAG, "onVideoError:" + msg);
                                            CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv",
                                                    "onVideoError", getPlacementId(), msg));
                                            setShowing(false);
                                            sendEvent("eventShowVivoAdvCallBack", msg);
                                            notifyShowFailed(getShowParams(), msg);
                                        }
                                    });

                                }

                                @Override
                                public void onVideoCached() {
                                    Logger.info(TAG, "onVideoCached");
                                    CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onVideoCached", getPlacementId()));
                                }
                            });
                        } else {
                            Logger.error(TAG, "onAdReady:" + "view is null");
                            CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onVideoError", getPlacementId(), "view is null"));
                            AdvRiskChecker.reportLoadFailed(getAdvKey(), "view is null");
                            errorMsg = "view is null";
                            sendEvent("eventShowVivoAdvCallBack", errorMsg);
                            setLoadState(3);
                            onLoadAdvFailed();
                        }
                    }

                    @Override
                    public void onAdClose(VivoNativeExpressView view) {
                        Logger.info(TAG, "onAdClose");
                        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onAdClose", getPlacementId()));
                        // After a close the overlay is emptied and the view destroyed, so a reload
                        // is started for the next show.
                        setShowing(false);
                        AdvRiskChecker.reportClose(getAdvKey(), getShowParams());
                        clearAdViews();
                        requestLoadAdv();
                    }

                    @Override
                    public void onAdClick(VivoNativeExpressView view) {
                        Logger.info(TAG, "onAdClick");
                        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onAdClick", getPlacementId()));
                        // Further clicks during the same show are logged but not reported.
                        if (!clicked) {
                            clicked = true;
                            AdvRiskChecker.reportClick(getAdvKey(), "点击广告", null, getShowParams());
                        }
                    }

                    @Override
                    public void onAdShow(VivoNativeExpressView view) {
                        Logger.info(TAG, "onAdShow");
                        // The SDK's own impression event marks the ad as showing again, even if a
                        // video error cleared the flag earlier.
                        setShowing(true);
                        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", "onAdShow", getPlacementId()));
                        AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
                        AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowParams());
                    }
                });
        // Loading is asynchronous; the result arrives only through the listener above.
        nativeExpressAd.loadAd();
    }

    @Override
    protected void reinitAdv() {
        // Once advInitialized is set this does nothing, so it only completes a setup that an
        // earlier guard stopped.
        initAdv();
    }
}
