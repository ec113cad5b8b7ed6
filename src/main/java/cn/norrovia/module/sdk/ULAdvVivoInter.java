/*
 * Shows a vivo unified interstitial ad on demand, with no preloading. Each showAdv call checks for
 * an activity and a ready SDK, builds a fresh ad object with its own listener, starts a load, and
 * displays the ad as soon as the SDK reports it ready. The listener callbacks report load, show,
 * click and close results to AdvRiskChecker and toggle the showing flag. Failures are posted to
 * the main thread before they are reported and the caller is notified.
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
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/**
 * The placement key is the simple class name, an underscore and the id, so id "123" gives
 * "ULAdvVivoInter_123".
 */
public class ULAdvVivoInter extends ULAdvObjectBase {
    private static final String logTag = "ULAdvVivoInter";

    /**
     * Holds the most recent ad that showAdv created; each call replaces it.
     */
    private UnifiedVivoInterstitialAd interstitialAd;
    /**
     * Reset on every show so that at most one click is reported per display.
     */
    private boolean clicked = false;

    public ULAdvVivoInter(String id) {
        super(id, AdvRiskChecker.AdvType.inter.name(), String.format("%s%s%s", ULAdvVivoInter.class.getSimpleName(), '_', id));
        setSdkName("ULVivoAdv");
        setAdvStyle(AdvRiskChecker.AdvStyle.interstitial.name());
    }

    @Override
    protected void initAdv() {
        // 插屏广告每次都新建，loadAdv只更新状态
        setLoadState(1);
    }

    /**
     * Left empty because the load happens inside showAdv, right before display.
     */
    @Override
    protected void loadAdv() {
    }

    @Override
    public void showAdv(JsonObject params) {
        // The ad is constructed against this activity, so without one nothing can be shown; this
        // case is logged but not reported as a show failure.
        if (NorroViaManager.getActivity() == null) {
            CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "showAdv", "主activity未创建，无法展示插屏广告", getPlacementId()));
            Logger.warn(logTag, "主activity未创建，无法展示插屏广告");
            return;
        }
        // sdkReady is set only through setSdkInitResult, so a show that arrives before SDK
        // initialisation fails here.
        if (!sdkReady) {
            Logger.warn(logTag, "sdk未初始化，或初始化失败");
            AdvRiskChecker.reportShowFailed(getAdvKey(), "sdk未初始化，或初始化失败", params);
            return;
        }

        // The request is counted before loading starts, so a request can be recorded even when a
        // load failure follows.
        AdvRiskChecker.reportRequest(getAdvKey());

        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "showAdv", getPlacementId()));
        clicked = false;
        // Stored so that the asynchronous callbacks can report against the parameters of this
        // show.
        setShowParams(params);
        setShowing(true);

        AdParams.Builder adParamsBuilder = new AdParams.Builder(getPlacementId());
        adParamsBuilder.setWxAppid(ULAdvVivo.getWxAppId());
        final UnifiedVivoInterstitialAd[] loadingAd = new UnifiedVivoInterstitialAd[1]; // the ad this listener answers for
        // The listener calls showAd on the instance held in the array rather than on the field, so
        // it still reaches its own ad if a later showAdv replaces interstitialAd or releaseAdv
        // clears it.
        interstitialAd = loadingAd[0] = new UnifiedVivoInterstitialAd(NorroViaManager.getActivity(), adParamsBuilder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Logger.debug(logTag, "onAdReady");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "showAdv", "onAdReady", getPlacementId()));
                AdvRiskChecker.reportLoadSuccess(getAdvKey());
                // Load and display are chained: the ad is shown the moment it is ready, with no
                // wait for another call.
                loadingAd[0].showAd();
            }

            @Override
            public void onAdShow() {
                Logger.debug(logTag, "onAdShow");
                // Showing is set again here because onAdFailed may have cleared it between the
                // request and the display.
                setShowing(true);
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "showAdv", "onAdShow", getPlacementId()));
                AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
                AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowParams());
            }

            @Override
            public void onAdClick() {
                Logger.debug(logTag, "onAdClick");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "showAdv", "onAdClick", getPlacementId()));
                if (!clicked) {
                    clicked = true;
                    AdvRiskChecker.reportClick(getAdvKey(), "点击广告", null, getShowParams());
                }
            }

            @Override
            public void onAdClose() {
                Logger.debug(logTag, "onAdClose");
                CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(logTag, "showAdv", "onAdClose", getPlacementId()));
                setShowing(false);
                AdvRiskChecker.reportClose(getAdvKey(), getShowParams());
            }

            @Override
            public void onAdFailed(final VivoAdError adError) {
                // The failure work is posted to the main looper, so it runs on the main thread
                // whichever thread delivers the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String niceMsg = ULAdvVivo.describeError(adError);
                        Logger.warn(logTag, "onAdFailed:" + niceMsg);
                        AdvRiskChecker.reportLoadFailed(getAdvKey(), niceMsg);
                        setShowing(false);
                        sendEvent("eventShowVivoAdvCallBack", niceMsg);
                        // The caller receives the same described message that was logged and
                        // reported as a load failure.
                        notifyShowFailed(getShowParams(), niceMsg);
                        // The status is reset last, after the failure has been reported and the
                        // caller notified.
                        AdvRiskChecker.resetStatus(getAdvKey());
                    }
                });
            }
        });
        // This call only starts the load. The ad appears later through onAdReady, or onAdFailed
        // runs instead.
        interstitialAd.loadAd();
    }

    @Override
    public void setSdkInitResult(boolean ready) {
        this.sdkReady = ready;
        if (ready) {
            initAdv();
        }
    }

    @Override
    public void releaseAdv() {
        // Only the field is cleared. A listener whose load is still pending keeps its own
        // reference through its array.
        interstitialAd = null;
    }

    @Override
    protected void reinitAdv() {
        // Reinitialising only resets the load state, because this placement keeps no preloaded ad.
        initAdv();
    }

    @Override
    public String getObjectValue(String key) {
        return null;
    }

    /**
     * Nothing to close here; the SDK closes the interstitial itself and reports it through
     * onAdClose.
     */
    @Override
    public void closeAdv(JsonValue jsonValue) {
    }

    @Override
    public String getSdkModuleName() {
        // Ties this placement to the vivo SDK module for lookups that go by module name.
        return ULAdvVivo.class.getSimpleName();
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
