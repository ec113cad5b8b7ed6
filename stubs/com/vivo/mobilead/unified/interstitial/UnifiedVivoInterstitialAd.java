// Stand-in for the vivo ad SDK's interstitial ad (com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd):
// loadAd/loadVideoAd answer onAdReady (onAdFailed for an empty placement id) and showAd/showVideoAd answer onAdShow,
// on the main looper. Tests drive click, close and the video through 'last.listener' and 'last.mediaListener'.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    public static UnifiedVivoInterstitialAd last;
    public final UnifiedVivoInterstitialAdListener listener;
    public MediaListener mediaListener;
    private final AdParams params;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
        last = this;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            VivoAdError error = params.getLoadError();
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdReady();
            }
        });
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(listener::onAdShow);
    }

    public void showVideoAd(Activity activity) {
        showAd();
    }
}
