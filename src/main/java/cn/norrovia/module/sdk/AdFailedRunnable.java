/*
 * Handles a banner load failure on the main thread; BannerAdListener.onAdFailed posts it. It turns
 * a possibly null SDK error into a message and clears the banner's loading and showing flags. It
 * then destroys the ad and reports the failure to the risk checker, as an event, and through the
 * failure notice tied to the original show request.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.base.Logger;

import com.vivo.mobilead.unified.base.VivoAdError;

class AdFailedRunnable implements Runnable {
    final BannerAdListener listener;
    final VivoAdError error;

    AdFailedRunnable(BannerAdListener listener, VivoAdError vivoAdError) {
        this.listener = listener;
        this.error = vivoAdError;
    }

    public void run() {
        // Fallback text used when the SDK passes no error object.
        String msg = "未知错误";
        if (this.error != null) {
            msg = this.error.toString();
        }
        Logger.debug("ULAdvVivoBanner", "onAdFailed:" + msg);
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog("ULAdvVivoBanner", "showAdv", "onAdFailed", this.listener.banner.getPlacementId()));
        this.listener.banner.loading = false;
        this.listener.banner.setShowing(false);
        this.listener.banner.destroyAd();
        AdvRiskChecker.reportLoadFailed(this.listener.banner.getAdvKey(), msg);
        this.listener.banner.sendEvent("eventShowVivoAdvCallBack", msg);
        this.listener.banner.notifyShowFailed(this.listener.object, msg);
    }
}
