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

public class ULAdvVivoInter extends ULAdvObjectBase {
    private static final String logTag = "ULAdvVivoInter";

    private UnifiedVivoInterstitialAd interstitialAd;
    private boolean clicked = false;

    public ULAdvVivoInter(String id) {
        super(id, AdvRiskChecker.AdType.inter.name(), String.format("%s%s%s", ULAdvVivoInter.class.getSimpleName(), '_', id));
        setVendor("ULVivoAdv");
        setPlacement(AdvRiskChecker.DisplayMode.interstitial.name());
    }

    @Override
    protected void loadAd() {
        // 插屏广告每次都新建，loadAdv只更新状态
        setState(1);
    }

    @Override
    protected void clearState() {
    }

    @Override
    public void showAd(JsonObject infoObj) {
        if (NorroViaManager.getActivity() == null) {
            CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "showAdv", "主activity未创建，无法展示插屏广告", getAdId()));
            Logger.warn(logTag, "主activity未创建，无法展示插屏广告");
            return;
        }
        if (!ready) {
            Logger.warn(logTag, "sdk未初始化，或初始化失败");
            AdvRiskChecker.reportFailure(getAdvKey(), "sdk未初始化，或初始化失败", infoObj);
            return;
        }

        AdvRiskChecker.reportRequest(getAdvKey());

        CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "showAdv", getAdId()));
        clicked = false;
        saveParams(infoObj);
        setShowing(true);

        AdParams.Builder adParamsBuilder = new AdParams.Builder(getAdId());
        adParamsBuilder.setWxAppid(ULAdvVivo.getWxAppId());
        interstitialAd = new UnifiedVivoInterstitialAd(NorroViaManager.getActivity(), adParamsBuilder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Logger.debug(logTag, "onAdReady");
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "showAdv", "onAdReady", getAdId()));
                AdvRiskChecker.reportLoaded(getAdvKey());
                interstitialAd.showAd();
            }

            @Override
            public void onAdShow() {
                Logger.debug(logTag, "onAdShow");
                setShowing(true);
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "showAdv", "onAdShow", getAdId()));
                AdvRiskChecker.reportShow(getAdvKey(), "展示广告成功", getRequestParams());
                AdvRiskChecker.reportShowAdv(getAdvKey(), "展示广告成功", null, getRequestParams());
            }

            @Override
            public void onAdClick() {
                Logger.debug(logTag, "onAdClick");
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "showAdv", "onAdClick", getAdId()));
                if (!clicked) {
                    clicked = true;
                    AdvRiskChecker.reportClick(getAdvKey(), "点击广告", null, getRequestParams());
                }
            }

            @Override
            public void onAdClose() {
                Logger.debug(logTag, "onAdClose");
                CommLogManager.getInstance().writeLog(CommLogManager.getInstance().buildEntry(logTag, "showAdv", "onAdClose", getAdId()));
                setShowing(false);
                AdvRiskChecker.reportClose(getAdvKey(), getRequestParams());
            }

            @Override
            public void onAdFailed(final VivoAdError adError) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String niceMsg = ULAdvVivo.describeError(adError);
                        Logger.warn(logTag, "onAdFailed:" + niceMsg);
                        AdvRiskChecker.reportLoadError(getAdvKey(), niceMsg);
                        setShowing(false);
                        callback("eventShowVivoAdvCallBack", niceMsg);
                        reportFail(getRequestParams(), niceMsg);
                        AdvRiskChecker.resetStatus(getAdvKey());
                    }
                });
            }
        });
        interstitialAd.loadAd();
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
    public String getExtraParam(String s) {
        return null;
    }

    @Override
    public void onReceiveConfig(JsonValue jsonValue) {
    }

    @Override
    public String getSourceName() {
        return ULAdvVivo.class.getSimpleName();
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
