/*
 * Shows a vivo native express ad as a banner at the bottom centre of the current activity. initAdv
 * runs once, after the SDK reports ready and an activity exists: it adds a full-screen FrameLayout
 * container and requests a load. loadAdv builds the ad request and a listener; the listener keeps
 * the delivered view in expressView and sets the load state. showAdv then only attaches that
 * stored view to the container, so a show can succeed only after onAdReady has supplied a view. A
 * close from the ad itself or from closeAdv destroys the view and requests a fresh load.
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
import cn.norrovia.base.Logger;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class ULAdvVivoExpressBanner extends ULAdvObjectBase {

    private static final String LOG_TAG = "ULAdvWeiwoExpressBanner";

    /**
     * Created once in initAdv and kept for the object's lifetime; while it is null, attachView
     * fails and showAdv reports a show failure.
     */
    private FrameLayout container;
    private UnifiedVivoNativeExpressAd expressAd;
    /**
     * Set only by onAdReady and cleared by releaseView, so after any close it stays null until the
     * next load delivers a view.
     */
    private VivoNativeExpressView expressView;
    /**
     * Reset on every showAdv, so onAdClick reports only the first click of each show.
     */
    private boolean clicked = false;

    public ULAdvVivoExpressBanner(String adId) {
        super(adId, AdvRiskChecker.AdvType.banner.name(), String.format("%s%s%s", ULAdvVivoExpressBanner.class.getSimpleName(), "_", adId));
        setSdkName("ULVivoAdv");
    }

    /**
     * Clears the parent first so the container never holds more than one banner, then raises the
     * container above sibling content. It returns false when either view is null, for example when
     * no ad has loaded yet or the last one was released.
     */
    private boolean attachView(ViewGroup parentView, View childView) {
        if (parentView == null || childView == null) {
            return false;
        }
        parentView.removeAllViews();
        parentView.bringToFront();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        parentView.addView(childView, params);
        return true;
    }

    /**
     * Empties the container before destroying the view, so the container never keeps a destroyed
     * view on screen.
     */
    private void releaseView() {
        if (container != null) {
            container.removeAllViews();
        }

        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
    }

    @Override
    protected void initAdv() {
        Activity activity = NorroViaManager.getActivity();
        if (activity == null) {
            return;
        }
        // Each guard returns quietly, so initAdv can be called again later from setSdkInitResult
        // or reinitAdv once the activity and SDK are ready.
        if (!sdkReady) {
            return;
        }
        if (advInitialized) {
            return;
        }
        // Setting the flag before any other work makes later calls return early, so the container
        // is added to the activity only once.
        advInitialized = true;
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog("initAdv", getPlacementId()));
        container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(container, params);
        requestLoadAdv();
    }

    @Override
    protected void loadAdv() {
        // Clears the previous failure text so a stale message isn't shown while the new load is in
        // progress.
        errorMsg = null;
        Activity activity = NorroViaManager.getActivity();
        AdParams.Builder adParamsBuilder = new AdParams.Builder(getPlacementId()).setWxAppid(ULAdvVivo.getWxAppId());
        // In landscape the screen height is used as the express width and in portrait the width is
        // used; each is converted from pixels with ULTool.px2dip.
        if (ULTool.isLandscape(activity)) {
            adParamsBuilder.setNativeExpressWidth(ULTool.px2dip(activity, ULTool.getScreenHeight(activity)));
        } else {
            adParamsBuilder.setNativeExpressWidth(ULTool.px2dip(activity, ULTool.getScreenWidth(activity)));
        }
        adParamsBuilder.setVideoPolicy(0);

        expressAd = new UnifiedVivoNativeExpressAd(activity, adParamsBuilder.build(), new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView adView) {
                Logger.info(LOG_TAG, "onAdReady:");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", "onAdReady", getPlacementId()));
                // The SDK can report ready with a null view; that case takes the failure path
                // below and sets load state 3, so a later showAdv reports "view is null".
                if (adView != null) {
                    AdvRiskChecker.reportLoadSuccess(getAdvKey());
                    // Load state 1 lets showAdv pass its state checks, since it rejects only
                    // states 2 and 3.
                    setLoadState(1);
                    expressView = adView;
                    expressView.setBackgroundColor(Color.WHITE);
                    expressView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoStart() {
                            Logger.info(LOG_TAG, "onVideoStart");
                            CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", "onVideoStart", getPlacementId()));
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.info(LOG_TAG, "onVideoPause");
                            CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", "onVideoPause", getPlacementId()));
                        }

                        @Override
                        public void onVideoPlay() {
                            Logger.info(LOG_TAG, "onVideoPlay");
                            CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", "onVideoPlay", getPlacementId()));
                        }

                        @Override
                        public void onVideoError(final VivoAdError vivoAdError) {
                            // The error is handled on the main looper, so the state change and the
                            // failure callbacks run on the UI thread whatever thread the SDK calls
                            // from.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String errorMsg = ULAdvVivo.describeError(vivoAdError);
                                    Logger.warn(LOG_TAG, "onVideoError:" + errorMsg);
                                    CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", "onVideoError", getPlacementId(), errorMsg));
                                    setShowing(false);
                                    sendEvent("eventShowVivoAdvCallBack", errorMsg);
                                    notifyShowFailed(getShowParams(), errorMsg);
                                }
                            });
                        }

                        @Override
                        public void onVideoCompletion() {
                            Logger.info(LOG_TAG, "onVideoCompletion");
                            CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", "onVideoCompletion", getPlacementId()));
                        }

                        @Override
                        public void onVideoCached() {
                            Logger.info(LOG_TAG, "onVideoCached");
                            CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", "onVideoCached", getPlacementId()));
                        }
                    });
                } else {
                    Logger.warn(LOG_TAG, "onAdReady:" + "view is null");
                    CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", "onVideoError", getPlacementId(), "view is null"));
                    AdvRiskChecker.reportLoadFailed(getAdvKey(), "view is null");
                    errorMsg = "view is null";
                    sendEvent("eventShowVivoAdvCallBack", "view is null");
                    setLoadState(3);
                    onLoadAdvFailed();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // The local errorMsg shadows the field, so the field is set explicitly below with
                // the outer instance prefix.
                String errorMsg = ULAdvVivo.describeError(vivoAdError);
                Logger.warn(LOG_TAG, "onAdFailed:" + errorMsg);
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", "onAdFailed", getPlacementId(), errorMsg));
                AdvRiskChecker.reportLoadFailed(getAdvKey(), errorMsg);
                setLoadState(3);
                ULAdvVivoExpressBanner.this.errorMsg = errorMsg;
                // Load state 3 and the stored message make the next showAdv fail at once with this
                // SDK error text.
                AdvRiskChecker.resetStatus(getAdvKey());
                onLoadAdvFailed();
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                Logger.info(LOG_TAG, "onAdShow");
                // Showing is also set to true in showAdv before the view is attached; this call
                // repeats it when the SDK confirms the ad is actually displayed.
                setShowing(true);
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", "onAdShow", getPlacementId()));
                AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
                AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowParams());
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                Logger.info(LOG_TAG, "onAdClose");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", "onAdClose", getPlacementId()));
                setShowing(false);
                AdvRiskChecker.reportClose(getAdvKey(), getShowParams());
                // Release happens before the new load request, so expressView is null until the
                // next onAdReady replaces it.
                releaseView();
                requestLoadAdv();
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                Logger.info(LOG_TAG, "onAdClick");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", "onAdClick", getPlacementId()));
                if (!clicked) {
                    clicked = true;
                    AdvRiskChecker.reportClick(getAdvKey(), "点击广告", null, getShowParams());
                }
            }
        });
        expressAd.loadAd();
    }

    @Override
    public void showAdv(JsonObject showParams) {
        if (!advInitialized) {
            Logger.warn(LOG_TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            sendEvent("eventShowVivoAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            notifyShowFailed(showParams, "adv not init");
            return;
        }

        // State 2 counts as still loading and state 3 as failed. Any other state falls through to
        // the attach, which still fails if no view has arrived.
        if (loadState == 2) {
            Logger.warn(LOG_TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendEvent("eventShowVivoAdvCallBack", "adv is loading");
            notifyShowFailed(showParams, "adv is loading");
            return;
        } else if (loadState == 3) {
            Logger.warn(LOG_TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendEvent("eventShowVivoAdvCallBack", errorMsg);
            notifyShowFailed(showParams, errorMsg);
            return;
        }
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "showAdv", getPlacementId()));
        // The click flag is reset and the show params are stored before attaching, so click and
        // show reports for this show use these params.
        clicked = false;
        setShowParams(showParams);
        setShowing(true);
        // If the attach fails, showing is rolled back, the failure is reported with the last load
        // error, and a new load is requested so a later show can succeed.
        if (!attachView(container, expressView)) {
            setShowing(false);
            AdvRiskChecker.reportShowFailed(getAdvKey(), "广告未初始化或未加载成功", errorMsg, getShowParams());
            requestLoadAdv();
        }
    }

    @Override
    protected void reinitAdv() {
        initAdv();
    }

    /**
     * Reporting ready runs initAdv, which also makes the first load request; reporting not ready
     * only stores the flag.
     */
    @Override
    public void setSdkInitResult(boolean ready) {
        sdkReady = ready;
        if (sdkReady) {
            initAdv();
        }
    }

    @Override
    protected void onAdvResume() {
    }

    /**
     * The view is released before the close is reported, and a new load is requested so the next
     * showAdv has a view.
     */
    @Override
    public void closeAdv(JsonValue params) {
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(LOG_TAG, "closeAdv", getPlacementId()));
        releaseView();
        setShowing(false);
        AdvRiskChecker.reportClose(getAdvKey(), getShowParams());
        AdvRiskChecker.sendCloseCallback(params, 1, "关闭广告");
        requestLoadAdv();
    }

    @Override
    public void releaseAdv() {
        releaseView();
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
