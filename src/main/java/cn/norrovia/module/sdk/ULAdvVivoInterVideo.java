/*
 * Preloads a vivo interstitial video ad and shows it when asked. initAdv runs its setup only once
 * per object, and only after an activity exists and the SDK has reported ready. It creates one ad
 * listener and one media listener, then requests the first load. Each loadAdv builds a new ad
 * instance wired to those shared listeners. loadState drives showAdv: onAdReady sets 1, failures
 * set 3 and store errorMsg, and showAdv refuses 2 and 3. A close triggers the next load in the
 * background, and a show is reported as successful when the video starts, not when the ad window
 * appears.
 */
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

/**
 * The placement key follows the pattern class name, underscore, id. For example, id "7" gives
 * "ULAdvVivoInterVideo_7".
 */
public class ULAdvVivoInterVideo extends ULAdvObjectBase {
    private static final String logTag = "ULAdvVivoInterVideo";
    /**
     * Replaced by each loadAdv, so it always refers to the ad from the latest load.
     */
    private UnifiedVivoInterstitialAd interstitialAd;
    /**
     * Built once in initAdv and passed to every ad instance, so all loads share its callbacks and
     * the state they change.
     */
    private UnifiedVivoInterstitialAdListener adListener;
    private MediaListener mediaListener;
    /**
     * Cleared on every show so that only the first click of a display is reported.
     */
    private boolean clicked = false;


    public ULAdvVivoInterVideo(String id) {
        super(id, AdvRiskChecker.AdvType.interVideo.name(), String.format("%s%s%s", ULAdvVivoInterVideo.class.getSimpleName(), '_', id));
        setSdkName("ULVivoAdv");
        setAdvStyle(AdvRiskChecker.AdvStyle.fullscreen.name());
    }

    @Override
    protected void initAdv() {
        // These early returns leave advInitialized false, so a later setSdkInitResult(true) or
        // reinitAdv can run the setup again.
        if (NorroViaManager.getActivity() == null) {
            return;
        }
        if (!sdkReady) {
            return;
        }
        if (advInitialized) {
            return;
        }
        // The flag is set before the listeners are built, so a repeated call returns at the check
        // above instead of creating second listeners.
        advInitialized = true;
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "initAdv", getPlacementId()));
        adListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Logger.debug(logTag, "onAdReady:");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "initAdv", "onAdReady", getPlacementId()));
                // State 1 is what lets showAdv go ahead with a display.
                setLoadState(1);
                AdvRiskChecker.reportLoadSuccess(getAdvKey());
            }

            @Override
            public void onAdShow() {
                Logger.debug(logTag, "onAdShow");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "initAdv", "onAdShow", getPlacementId()));
                setShowing(true);
                AdvRiskChecker.markVideoPlaying();
            }

            @Override
            public void onAdClick() {
                Logger.debug(logTag, "onAdClick");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "initAdv", "onAdClick", getPlacementId()));
                if (!clicked) {
                    clicked = true;
                    AdvRiskChecker.reportClick(getAdvKey(), "点击广告", null, getShowParams());
                }
            }

            @Override
            public void onAdClose() {
                Logger.debug(logTag, "onAdClose");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "initAdv", "onAdClose", getPlacementId()));
                // The video-playing mark is cleared before the close is reported, matching the
                // markVideoPlaying calls in onAdShow and onVideoStart.
                AdvRiskChecker.markVideoClosed();
                setShowing(false);
                AdvRiskChecker.reportClose(getAdvKey(), getShowParams());
                // The next ad starts loading as soon as this one closes, so a later showAdv can
                // find a ready ad.
                requestLoadAdv();
            }

            @Override
            public void onAdFailed(final VivoAdError adError) {
                // The failure handling is posted to the main thread before any state is touched.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null error falls back to a fixed message, so errorMsg always holds
                        // text that showAdv can pass to the caller.
                        String niceMsg = (adError != null) ? adError.toString() : "未知错误";
                        Logger.warn(logTag, "onAdFailed:" + niceMsg);
                        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "initAdv", "onAdFailed", getPlacementId(), niceMsg));
                        errorMsg = niceMsg;
                        // State 1 means a ready ad failed, so the failure is handled as a failed
                        // show and the caller is notified. Any other state is a failed load and is
                        // only reported. For example, a failure after onAdReady goes to
                        // notifyShowFailed, while one during the first load goes to
                        // reportLoadFailed.
                        if (loadState == 1) {
                            setShowing(false);
                            sendEvent("eventShowVivoAdvCallBack", niceMsg);
                            notifyShowFailed(getShowParams(), niceMsg);
                        } else {
                            AdvRiskChecker.resetStatus(getAdvKey());
                            AdvRiskChecker.reportLoadFailed(getAdvKey(), niceMsg);
                        }
                        // State 3 makes every later showAdv fail with errorMsg until a new load
                        // succeeds.
                        setLoadState(3);
                        onLoadAdvFailed();
                    }
                });
            }
        };

        // Tracks video playback; onVideoStart is where the show is counted as a success.
        mediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
                Logger.debug(logTag, "onVideoStart");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "initAdv", "onVideoStart", getPlacementId()));
                setShowing(true);
                AdvRiskChecker.markVideoPlaying();
                AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
                AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowParams());
            }

            @Override
            public void onVideoPlay() {
                Logger.debug(logTag, "onVideoPlay");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "initAdv", "onVideoPlay", getPlacementId()));
            }

            @Override
            public void onVideoPause() {
                Logger.debug(logTag, "onVideoPause");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "initAdv", "onVideoPause", getPlacementId()));
            }

            @Override
            public void onVideoCompletion() {
                Logger.debug(logTag, "onVideoCompletion");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "initAdv", "onVideoCompletion", getPlacementId()));
            }

            @Override
            public void onVideoCached() {
                Logger.debug(logTag, "onVideoCached");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "initAdv", "onVideoCached", getPlacementId()));
            }

            @Override
            public void onVideoError(VivoAdError error) {
                // Unlike onAdFailed, this handling runs on the calling thread with no post to the
                // main looper.
                String errMsg = (error != null) ? error.toString() : "未知错误";
                Logger.warn(logTag, "onVideoError:" + errMsg);
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "initAdv", "onVideoError", getPlacementId(), errMsg));
                // A playback error is handled as a failed show and also marks the load as failed,
                // so the ad must be reloaded before the next show.
                errorMsg = errMsg;
                setShowing(false);
                sendEvent("eventShowVivoAdvCallBack", errMsg);
                AdvRiskChecker.reportShowFailed(getAdvKey(), errMsg, getShowParams());
                setLoadState(3);
                onLoadAdvFailed();
            }
        };

        // The first load is started here; after that, new loads come from onAdClose or from the
        // base class.
        requestLoadAdv();
    }

    @Override
    protected void loadAdv() {
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "loadAdv", getPlacementId()));
        AdParams.Builder adParamsBuilder = new AdParams.Builder(getPlacementId());
        adParamsBuilder.setWxAppid(ULAdvVivo.getWxAppId());
        // A new instance is built for every load. The shared listeners mean callbacks from any of
        // these instances update this object.
        interstitialAd = new UnifiedVivoInterstitialAd(NorroViaManager.getActivity(), adParamsBuilder.build(), adListener);
        interstitialAd.setMediaListener(mediaListener);
        // loadVideoAd is used here rather than loadAd, and the display later goes through
        // showVideoAd.
        interstitialAd.loadVideoAd();
    }

    @Override
    public void showAdv(JsonObject params) {
        // The caller is notified even when initialisation has not run, so a show request always
        // gets an answer.
        if (!advInitialized) {
            Logger.warn(logTag, "广告对象还未创建，初始化还未完成,无法展示广告");
            sendEvent("eventShowVivoAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            notifyShowFailed(params, "adv not init");
            return;
        }
        // States 2 and 3 are turned away here; in state 3 the stored errorMsg from the last
        // failure becomes the reason given.
        if (loadState == 2) {
            Logger.warn(logTag, "广告未加载就绪,直接跳过当前广告展示");
            sendEvent("eventShowVivoAdvCallBack", "adv is loading");
            notifyShowFailed(params, "adv is loading");
            return;
        }
        if (loadState == 3) {
            Logger.warn(logTag, "广告未加载就绪,直接跳过当前广告展示");
            sendEvent("eventShowVivoAdvCallBack", errorMsg);
            notifyShowFailed(params, errorMsg);
            return;
        }

        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "showAdv", getPlacementId()));
        // The display starts only after the guards pass. Showing is set early and confirmed again
        // by onAdShow and onVideoStart.
        clicked = false;
        setShowParams(params);
        setShowing(true);
        // The video is shown on the current main activity, which may differ from the activity that
        // loaded it.
        interstitialAd.showVideoAd(NorroViaManager.getActivity());
    }

    @Override
    public void setSdkInitResult(boolean ready) {
        // Passing true runs initAdv, which does nothing if setup has already completed.
        this.sdkReady = ready;
        if (ready) {
            initAdv();
        }
    }

    @Override
    public void releaseAdv() {
        // The listeners and advInitialized are kept, so only a later loadAdv creates a new ad.
        interstitialAd = null;
    }

    @Override
    protected void reinitAdv() {
        // Once advInitialized is true, this call returns without doing anything.
        initAdv();
    }

    @Override
    public String getSdkModuleName() {
        return ULAdvVivo.class.getSimpleName();
    }

    @Override
    public String getObjectValue(String key) {
        return null;
    }

    @Override
    public void closeAdv(JsonValue jsonValue) {
    }

    @Override
    protected void onAdvResume() {

    }

    @Override
    public void onAdvPause() {

    }

    @Override
    public JsonObject handleObjectRequest(JsonObject jsonObject) {
        return null;
    }

    @Override
    public String getObjectExtra(String key) {
        return null;
    }
}
