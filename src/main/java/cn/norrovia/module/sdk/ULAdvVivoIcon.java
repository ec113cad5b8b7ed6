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
    private UnifiedVivoFloatIconAdListener adListener;

    private boolean loading = false;
    private int positionX = -1;
    private int positionY = -1;
    private boolean clicked = false;

    public ULAdvVivoIcon(String adId) {
        super(adId, AdvRiskChecker.AdType.icon.name(), String.format("%s%s%s", ULAdvVivoIcon.class.getSimpleName(), "_", adId));
        setPlatformTag("ULVivoAdv");
    }

    @Override
    protected void initOnStart() {
        initAdv();
    }

    @Override
    protected void initAdv() {
        adListener = new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdFailed(@NonNull final VivoAdError vivoAdError) {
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
                        loading = false;
                        Logger.warn(LOG_TAG, "onAdFailed:" + errorMsg);
                        CommLogManager.getInstance().record(CommLogManager.getInstance()
                                .buildEvent(LOG_TAG, "onAdFailed", getPosId(), errorMsg));
                        ULAdvVivoIcon.this.errorMsg = errorMsg;
                        setShowing(false);
                        sendCallback("eventShowVivoAdvCallBack", errorMsg);
                        notifyFailed(getAdvInfo(), errorMsg);
                        AdvRiskChecker.resetState(getAdvKey());
                        AdvRiskChecker.recordLoadFail(getAdvKey(), errorMsg);
                    }
                });
            }

            @Override
            public void onAdReady() {
                Logger.info(LOG_TAG, "onAdReady");
                CommLogManager.getInstance().record(CommLogManager.getInstance()
                        .buildEvent(LOG_TAG, "onAdReady", getPosId()));
                AdvRiskChecker.recordReady(getAdvKey());
                loading = false;
                if (floatIconAd != null) {
                    floatIconAd.showAd(NorroViaManager.getActivity(), positionX, positionY);
                }
                positionX = -1;
                positionY = -1;
            }

            @Override
            public void onAdClick() {
                Logger.info(LOG_TAG, "onAdClick");
                CommLogManager.getInstance().record(CommLogManager.getInstance()
                        .buildEvent(LOG_TAG, "onAdClick", getPosId()));
                if (!clicked) {
                    clicked = true;
                    AdvRiskChecker.recordClick(getAdvKey(), "点击广告", null, getAdvInfo());
                }
            }

            @Override
            public void onAdClose() {
                Logger.info(LOG_TAG, "onAdClose");
                CommLogManager.getInstance().record(CommLogManager.getInstance()
                        .buildEvent(LOG_TAG, "onAdClose", getPosId()));
                setShowing(false);
                AdvRiskChecker.recordClose(getAdvKey(), getAdvInfo());
            }

            @Override
            public void onAdShow() {
                Logger.info(LOG_TAG, "onAdShow");
                setShowing(true);
                CommLogManager.getInstance().record(CommLogManager.getInstance()
                        .buildEvent(LOG_TAG, "onAdShow", getPosId()));
                AdvRiskChecker.recordShow(getAdvKey(), "展示广告成功", getAdvInfo());
                AdvRiskChecker.recordShowDetail(getAdvKey(), "展示广告成功", null, getAdvInfo());
            }
        };
        setLoadState(1);
    }

    @Override
    protected void loadAd2() {
    }

    @Override
    public void show(JsonObject showParams) {
        Activity activity = NorroViaManager.getActivity();
        if (activity == null) {
            CommLogManager.getInstance().record(CommLogManager.getInstance()
                    .buildEvent(LOG_TAG, "showAdv", "主activity未创建，无法展示icon广告", getPosId()));
            Logger.warn(LOG_TAG, "主activity未创建，无法展示插屏广告");
            return;
        }

        if (!sdkReady) {
            Logger.warn(LOG_TAG, "sdk未初始化，或初始化失败");
            AdvRiskChecker.recordSdkNotInit(getAdvKey(), "sdk未初始化，或初始化失败", showParams);
            return;
        }
        AdvRiskChecker.recordRequest(getAdvKey());
        CommLogManager.getInstance().record(CommLogManager.getInstance()
                .buildEvent(LOG_TAG, "showAdv", getPosId()));
        clicked = false;
        setAdParams(showParams);
        setShowing(true);
        // layout x/y are screen ratios in [0, 1]; y is measured from the bottom
        JsonObject layout = ULTool.getJsonObject(showParams, "layout", null);
        if (layout != null) {
            float positionXRatio = ULTool.getFloat(layout.get("x"), 0);
            float positionYRatio = ULTool.getFloat(layout.get("y"), 0);
            int screenWidth = ULTool.getScreenWidth(NorroViaManager.getActivity());
            int screenHeight = ULTool.getScreenHeight(NorroViaManager.getActivity());
            if(positionXRatio > 1 || positionXRatio < 0) {
                positionX = -1;
            } else {
                positionX = (int)(screenWidth * positionXRatio);
            }
            if(positionYRatio > 1 || positionYRatio < 0) {
                positionY = -1;
            } else {
                positionY = (int)(screenHeight * (1 - positionYRatio));
            }
        }
        AdParams adParams = new AdParams.Builder(getPosId()).setWxAppid(ULAdvVivo.getWxAppId()).build();
        floatIconAd = new UnifiedVivoFloatIconAd(activity, adParams, adListener);
        loading = true;
        floatIconAd.loadAd();
    }

    @Override
    protected void onHide() {
    }

    @Override
    public void close(JsonValue closerAndMsg) {
        CommLogManager.getInstance().record(CommLogManager.getInstance()
                .buildEvent(LOG_TAG, "closeAdv", getPosId()));
        if (floatIconAd != null) {
            floatIconAd.destroy();
            floatIconAd = null;
        }
        setShowing(false);
        if (loading) {
            AdvRiskChecker.recordInterrupted(getAdvKey(), "广告加载过程中被关闭", getAdvInfo());
        }
        AdvRiskChecker.recordClose(getAdvKey(), closerAndMsg.asObject());
        AdvRiskChecker.recordCloseAction(closerAndMsg, 1, "关闭广告");
    }

    @Override
    public void setSdkReady(boolean ready) {
        sdkReady = ready;
        if (sdkReady) {
            initAdv();
        }
    }

    @Override
    public void destroy() {
        if (floatIconAd != null) {
            floatIconAd.destroy();
            floatIconAd = null;
        }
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
