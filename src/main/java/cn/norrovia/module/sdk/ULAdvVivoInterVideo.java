package cn.norrovia.module.sdk;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.base.Logger;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class ULAdvVivoInterVideo extends ULAdvObjectBase {
    private static final String logTag = "ULAdvVivoInterVideo";
    private UnifiedVivoInterstitialAd interstitialAd;
    private UnifiedVivoInterstitialAdListener adListener;
    private MediaListener mediaListener;
    private boolean clicked = false;


    public ULAdvVivoInterVideo(String id) {
        super(id, AdvRiskChecker.AdType.interVideo.name(), String.format("%s%s%s", ULAdvVivoInterVideo.class.getSimpleName(), '_', id));
        setVendor("ULVivoAdv");
        setPlacement(AdvRiskChecker.DisplayMode.fullscreen.name());
    }

    @Override
    protected void loadAd() {
        if (NorroViaManager.getActivity() == null) {
            return;
        }
        if (!ready) {
            return;
        }
        if (initStarted) {
            return;
        }
        initStarted = true;
        CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "initAdv", getAdId()));
        adListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Logger.debug(logTag, "onAdReady:");
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "initAdv", "onAdReady", getAdId()));
                setState(1);
                AdvRiskChecker.reportLoaded(getAdvKey());
            }

            @Override
            public void onAdShow() {
                Logger.debug(logTag, "onAdShow");
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "initAdv", "onAdShow", getAdId()));
                setShowing(true);
                AdvRiskChecker.markShown();
            }

            @Override
            public void onAdClick() {
                Logger.debug(logTag, "onAdClick");
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "initAdv", "onAdClick", getAdId()));
                if (!clicked) {
                    clicked = true;
                    AdvRiskChecker.reportClick(getAdvKey(), "点击广告", null, getRequestParams());
                }
            }

            @Override
            public void onAdClose() {
                Logger.debug(logTag, "onAdClose");
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "initAdv", "onAdClose", getAdId()));
                AdvRiskChecker.releaseMedia();
                setShowing(false);
                AdvRiskChecker.reportClose(getAdvKey(), getRequestParams());
                startLoading();
            }

            @Override
            public void onAdFailed(final VivoAdError adError) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String niceMsg = (adError != null) ? adError.toString() : "未知错误";
                        Logger.warn(logTag, "onAdFailed:" + niceMsg);
                        CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "initAdv", "onAdFailed", getAdId(), niceMsg));
                        errorMsg = niceMsg;
                        if (ULAdvVivoInterVideo.this.getState() == 1) {
                            setShowing(false);
                            callback("eventShowVivoAdvCallBack", niceMsg);
                            reportFail(getRequestParams(), niceMsg);
                        } else {
                            AdvRiskChecker.resetStatus(getAdvKey());
                            AdvRiskChecker.reportLoadError(getAdvKey(), niceMsg);
                        }
                        setState(3);
                        notifyStateChanged();
                    }
                });
            }
        };

        mediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
                Logger.debug(logTag, "onVideoStart");
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "initAdv", "onVideoStart", getAdId()));
                setShowing(true);
                AdvRiskChecker.markShown();
                AdvRiskChecker.reportShow(getAdvKey(), "展示广告成功", getRequestParams());
                AdvRiskChecker.reportShowAdv(getAdvKey(), "展示广告成功", null, getRequestParams());
            }

            @Override
            public void onVideoPlay() {
                Logger.debug(logTag, "onVideoPlay");
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "initAdv", "onVideoPlay", getAdId()));
            }

            @Override
            public void onVideoPause() {
                Logger.debug(logTag, "onVideoPause");
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "initAdv", "onVideoPause", getAdId()));
            }

            @Override
            public void onVideoCompletion() {
                Logger.debug(logTag, "onVideoCompletion");
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "initAdv", "onVideoCompletion", getAdId()));
            }

            @Override
            public void onVideoCached() {
                Logger.debug(logTag, "onVideoCached");
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "initAdv", "onVideoCached", getAdId()));
            }

            @Override
            public void onVideoError(VivoAdError error) {
                String errMsg = (error != null) ? error.toString() : "未知错误";
                Logger.warn(logTag, "onVideoError:" + errMsg);
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "initAdv", "onVideoError", getAdId(), errMsg));
                errorMsg = errMsg;
                setShowing(false);
                callback("eventShowVivoAdvCallBack", errMsg);
                AdvRiskChecker.reportVideoError(getAdvKey(), errMsg, getRequestParams());
                setState(3);
                notifyStateChanged();
            }
        };

        startLoading();
    }

    @Override
    protected void clearState() {
        CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "loadAdv", getAdId()));
        AdParams.Builder adParamsBuilder = new AdParams.Builder(getAdId());
        adParamsBuilder.setWxAppid(ULAdvVivo.getWxAppId());
        interstitialAd = new UnifiedVivoInterstitialAd(NorroViaManager.getActivity(), adParamsBuilder.build(), adListener);
        interstitialAd.setMediaListener(mediaListener);
        interstitialAd.loadVideoAd();
    }

    @Override
    public void showAd(JsonObject infoObj) {
        if (!initStarted) {
            Logger.warn(logTag, "广告对象还未创建，初始化还未完成,无法展示广告");
            callback("eventShowVivoAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            reportFail(infoObj, "adv not init");
            return;
        }
        if (state == 2) {
            Logger.warn(logTag, "广告未加载就绪,直接跳过当前广告展示");
            callback("eventShowVivoAdvCallBack", "adv is loading");
            reportFail(infoObj, "adv is loading");
            return;
        }
        if (state == 3) {
            Logger.warn(logTag, "广告未加载就绪,直接跳过当前广告展示");
            callback("eventShowVivoAdvCallBack", errorMsg);
            reportFail(infoObj, errorMsg);
            return;
        }

        CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "showAdv", getAdId()));
        clicked = false;
        saveParams(infoObj);
        setShowing(true);
        interstitialAd.showVideoAd(NorroViaManager.getActivity());
    }

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
        if (ready) {
            loadAd();
        }
    }

    @Override
    public void destroy() {
        interstitialAd = null;
    }

    @Override
    protected void reload() {
        loadAd();
    }

    @Override
    public String getSourceName() {
        return ULAdvVivo.class.getSimpleName();
    }

    @Override
    public String getExtraParam(String s) {
        return null;
    }

    @Override
    public void onReceiveConfig(JsonValue jsonValue) {
    }

    @Override
    protected void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public JsonObject buildReport(JsonObject jsonObject) {
        return null;
    }

    @Override
    public String getAdTag(String s) {
        return null;
    }
}
