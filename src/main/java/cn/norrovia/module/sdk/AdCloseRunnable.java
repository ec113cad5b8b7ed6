/*
 * Runs the deferred close of a banner on the main looper. It reports the close only while the
 * banner still holds an SDK ad object, then tears down the ad and its container.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.AdvRiskChecker;

class AdCloseRunnable implements Runnable {
    final BannerAdListener listener;

    AdCloseRunnable(BannerAdListener adListener) {
        this.listener = adListener;
    }

    public void run() {
        if (this.listener.banner.bannerAd != null) {
            AdvRiskChecker.reportClose(this.listener.banner.getAdvKey(), this.listener.banner.getShowParams());
        }
        this.listener.banner.destroyAd();
    }
}
