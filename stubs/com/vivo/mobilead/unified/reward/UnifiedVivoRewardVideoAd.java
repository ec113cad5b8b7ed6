// Stand-in for the vivo ad SDK's reward video ad (com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd): loadAd
// answers onAdReady (onAdFailed for an empty placement id) and showAd answers onAdShow, on the main looper.
// Tests drive reward, click, close and the video through 'last.listener' and 'last.mediaListener'.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    public static UnifiedVivoRewardVideoAd last;
    /** When set by a test, loadAd does not answer (a load that never comes back). */
    public static boolean holdLoads;
    public final UnifiedVivoRewardVideoAdListener listener;
    public MediaListener mediaListener;
    private final AdParams params;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
        last = this;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        if (holdLoads) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            VivoAdError error = params.getLoadError();
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(listener::onAdShow);
    }
}
