/*
 * Shows one vivo banner placement, identified by param, at the bottom of the current activity.
 * showAdv either re-shows a banner that is already loaded, or destroys any old one and starts a
 * new load whose callbacks go to a BannerAdListener. That listener and its runnables update the
 * package-private fields container, bannerAd, clicked and loading directly. The loading flag
 * decides which path reports a close: a closeAdv during a load leaves the report to onAdReady.
 * ULAdvVivo sets sdkReady through setSdkInitResult, and it gates every show.
 */
package cn.norrovia.module.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.Logger;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.base.AdParams;

public class ULAdvVivoBanner extends ULAdvObjectBase {
    private static final String TAG = "ULAdvVivoBanner";

    RelativeLayout container;
    UnifiedVivoBannerAd bannerAd;
    boolean clicked = false;
    boolean loading = false;

    public ULAdvVivoBanner(String param) {
        // The third argument is ULAdvVivoBanner, an underscore and the param; for example, param
        // main gives ULAdvVivoBanner_main.
        super(param, AdvRiskChecker.AdvType.banner.name(), String.format("%s%s%s", ULAdvVivoBanner.class.getSimpleName(), "_", param));
        setSdkName(ULAdvVivo.MODULE_NAME);
    }

    private void hideContainer() {
        if (container != null) {
            // Hides the container only while showing; a banner that is already hidden or closed is
            // left as it is.
            if (!isShowing()) {
                return;
            }
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 销毁
     */
    final void destroyAd() {
        if (bannerAd != null) {
            // The SDK ad is released on the calling thread, while view removal is posted to the UI
            // thread, so container can still be non-null right after this method returns.
            bannerAd.destroy();
            bannerAd = null;
        }
        NorroViaManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    container.removeAllViews();
                    ViewGroup parent = (ViewGroup) container.getParent();
                    if (parent != null) {
                        parent.removeView(container);
                    }
                    // Clearing container makes the next showAdv start a new load instead of
                    // reusing the old view.
                    container = null;
                }
            }
        });
    }

    /**
     * 广告展示
     */
    private void showSuccess() {
        // Re-show path for a loaded banner: it makes the existing container visible again and
        // reports the show without a new request.
        loading = false;

        setShowing(true);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
        AdvRiskChecker.reportShowSuccess(getAdvKey(), "展示广告成功", null, getShowParams());
    }

    @Override
    protected void initAdv() {
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "initAdv", getPlacementId()));
        // Sets the load state to 1 without loading anything; banners are loaded on demand in
        // showAdv.
        setLoadState(1);
    }

    @Override
    protected void loadAdv() {

    }

    @Override
    public String getObjectValue(String key) {
        return null;
    }

    @Override
    public void reinitAdv() {

    }

    @Override
    public JsonObject handleObjectRequest(JsonObject jsonObject) {
        return null;
    }

    @Override
    public void showAdv(JsonObject object) {
        // Before the SDK init succeeds, a show fails at once with both an event and a failure
        // notice.
        if (!sdkReady) {
            Logger.debug(TAG, "sdk初始化失败或未初始化");
            sendEvent("eventShowVivoAdvCallBack", "sdk初始化失败或未初始化");
            notifyShowFailed(object, "adv not init");
            return;
        }
        setShowParams(object);

        clicked = false;
        loading = true;
        setShowing(true);
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "showAdv", getPlacementId()));
        // Reuse needs both the ad and its container; if either is missing, a new load starts.
        if (bannerAd != null && container != null) {
            showSuccess();
        } else {
            AdvRiskChecker.reportRequest(getAdvKey());
            BannerAdListener listener = new BannerAdListener(this, object);
            AdParams.Builder adParamsBuilder = new AdParams.Builder(getPlacementId());
            adParamsBuilder.setWxAppid(ULAdvVivo.getWxAppId());
            // The refresh interval comes from config and defaults to 30 seconds.
            adParamsBuilder.setRefreshIntervalSeconds(ULTool.getJsonInt(ULTool.getConfig(), "s_sdk_adv_vivo_banner_refresh_time", 30));

            // Any previous ad and container are torn down before bannerAd is replaced.
            destroyAd();
            bannerAd = new UnifiedVivoBannerAd(NorroViaManager.getActivity(), adParamsBuilder.build(), listener);
            bannerAd.loadAd();
        }
    }

    @Override
    public void setSdkInitResult(boolean ready) {
        this.sdkReady = ready;
        // Only a successful init runs initAdv; a failure leaves showAdv rejecting every request.
        if (ready) {
            initAdv();
        }
    }

    @Override
    public void releaseAdv() {
        destroyAd();
    }

    @Override
    protected void onAdvResume() {

    }

    @Override
    protected void onAdvPause() {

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
    public void closeAdv(JsonValue object) {
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "closeAdv", getPlacementId()));
        hideContainer();
        setShowing(false);
        // While loading, no close is reported here; onAdReady then sees showing as false and sends
        // the cancel and the close callback instead.
        if (!loading) {
            AdvRiskChecker.reportClose(getAdvKey(), getShowParams());
            AdvRiskChecker.sendCloseCallback(object, 1, "关闭广告");
        }
    }
}
