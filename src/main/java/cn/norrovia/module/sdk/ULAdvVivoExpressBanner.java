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

    private FrameLayout container;
    private UnifiedVivoNativeExpressAd expressAd;
    private VivoNativeExpressView expressView;
    private boolean clicked = false;

    public ULAdvVivoExpressBanner(String adId) {
        super(adId, AdvRiskChecker.AdType.banner.name(), String.format("%s%s%s", ULAdvVivoExpressBanner.class.getSimpleName(), "_", adId));
        setPlatformTag("ULVivoAdv");
    }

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
        if (!sdkReady) {
            return;
        }
        if (initStarted) {
            return;
        }
        initStarted = true;
        CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent("initAdv", getPosId()));
        container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(container, params);
        reload();
    }

    @Override
    protected void loadAd2() {
        errorMsg = null;
        Activity activity = NorroViaManager.getActivity();
        AdParams.Builder adParamsBuilder = new AdParams.Builder(getPosId()).setWxAppid(ULAdvVivo.getWxAppId());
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
                CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", "onAdReady", getPosId()));
                if (adView != null) {
                    AdvRiskChecker.recordReady(getAdvKey());
                    setLoadState(1);
                    expressView = adView;
                    expressView.setBackgroundColor(Color.WHITE);
                    expressView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoStart() {
                            Logger.info(LOG_TAG, "onVideoStart");
                            CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", "onVideoStart", getPosId()));
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.info(LOG_TAG, "onVideoPause");
                            CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", "onVideoPause", getPosId()));
                        }

                        @Override
                        public void onVideoPlay() {
                            Logger.info(LOG_TAG, "onVideoPlay");
                            CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", "onVideoPlay", getPosId()));
                        }

                        @Override
                        public void onVideoError(final VivoAdError vivoAdError) {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String errorMsg = ULAdvVivo.describeError(vivoAdError);
                                    Logger.warn(LOG_TAG, "onVideoError:" + errorMsg);
                                    CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", "onVideoError", getPosId(), errorMsg));
                                    setShowing(false);
                                    sendCallback("eventShowVivoAdvCallBack", errorMsg);
                                    notifyFailed(getAdvInfo(), errorMsg);
                                }
                            });
                        }

                        @Override
                        public void onVideoCompletion() {
                            Logger.info(LOG_TAG, "onVideoCompletion");
                            CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", "onVideoCompletion", getPosId()));
                        }

                        @Override
                        public void onVideoCached() {
                            Logger.info(LOG_TAG, "onVideoCached");
                            CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", "onVideoCached", getPosId()));
                        }
                    });
                } else {
                    Logger.warn(LOG_TAG, "onAdReady:" + "view is null");
                    CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", "onVideoError", getPosId(), "view is null"));
                    AdvRiskChecker.recordLoadFail(getAdvKey(), "view is null");
                    errorMsg = "view is null";
                    sendCallback("eventShowVivoAdvCallBack", "view is null");
                    setLoadState(3);
                    scheduleRetry();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                String errorMsg = ULAdvVivo.describeError(vivoAdError);
                Logger.warn(LOG_TAG, "onAdFailed:" + errorMsg);
                CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", "onAdFailed", getPosId(), errorMsg));
                AdvRiskChecker.recordLoadFail(getAdvKey(), errorMsg);
                setLoadState(3);
                ULAdvVivoExpressBanner.this.errorMsg = errorMsg;
                AdvRiskChecker.resetState(getAdvKey());
                scheduleRetry();
            }

            @Override
            public void onAdShow(VivoNativeExpressView arg0) {
                Logger.info(LOG_TAG, "onAdShow");
                setShowing(true);
                CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", "onAdShow", getPosId()));
                AdvRiskChecker.recordShow(getAdvKey(), "展示广告成功", getAdvInfo());
                AdvRiskChecker.recordShowDetail(getAdvKey(), "展示广告成功", null, getAdvInfo());
            }

            @Override
            public void onAdClose(VivoNativeExpressView arg0) {
                Logger.info(LOG_TAG, "onAdClose");
                CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", "onAdClose", getPosId()));
                setShowing(false);
                AdvRiskChecker.recordClose(getAdvKey(), getAdvInfo());
                releaseView();
                reload();
            }

            @Override
            public void onAdClick(VivoNativeExpressView arg0) {
                Logger.info(LOG_TAG, "onAdClick");
                CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", "onAdClick", getPosId()));
                if (!clicked) {
                    clicked = true;
                    AdvRiskChecker.recordClick(getAdvKey(), "点击广告", null, getAdvInfo());
                }
            }
        });
        expressAd.loadAd();
    }

    @Override
    public void show(JsonObject showParams) {
        if (!initStarted) {
            Logger.warn(LOG_TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            sendCallback("eventShowVivoAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            notifyFailed(showParams, "adv not init");
            return;
        }

        if (loadState == 2) {
            Logger.warn(LOG_TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendCallback("eventShowVivoAdvCallBack", "adv is loading");
            notifyFailed(showParams, "adv is loading");
            return;
        } else if (loadState == 3) {
            Logger.warn(LOG_TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendCallback("eventShowVivoAdvCallBack", errorMsg);
            notifyFailed(showParams, errorMsg);
            return;
        }
        CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "showAdv", getPosId()));
        clicked = false;
        setAdParams(showParams);
        setShowing(true);
        if (!attachView(container, expressView)) {
            setShowing(false);
            AdvRiskChecker.recordNotReady(getAdvKey(), "广告未初始化或未加载成功", errorMsg, getAdvInfo());
            reload();
        }
    }

    @Override
    protected void initOnStart() {
        initAdv();
    }

    @Override
    public void setSdkReady(boolean ready) {
        sdkReady = ready;
        if (sdkReady) {
            initAdv();
        }
    }

    @Override
    protected void onHide() {
    }

    @Override
    public void close(JsonValue closerAndMsg) {
        CommLogManager.getInstance().record(CommLogManager.getInstance().buildEvent(LOG_TAG, "closeAdv", getPosId()));
        releaseView();
        setShowing(false);
        AdvRiskChecker.recordClose(getAdvKey(), getAdvInfo());
        AdvRiskChecker.recordCloseAction(closerAndMsg, 1, "关闭广告");
        reload();
    }

    @Override
    public void destroy() {
        releaseView();
    }

    @Override
    public JsonObject getExtraConfig(JsonObject defConfig) {
        return null;
    }

    @Override
    public String getStatusText(String subKey) {
        return null;
    }

    @Override
    public String getSdkName() {
        return ULAdvVivo.class.getSimpleName();
    }

    @Override
    public String getCacheKey(String adKey) {
        return null;
    }

    @Override
    public void onPause() {

    }
}
