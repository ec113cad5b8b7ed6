// Stand-in for the vivo ad SDK's splash ad (com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd): loadAd answers
// onAdReady with a plain view on the main looper (onAdFailed for an empty placement id); the view answers onAdShow
// when it is attached to a window. Tests drive skip, time-over and click through 'last.listener'.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
    public static UnifiedVivoSplashAd last;
    public final UnifiedVivoSplashAdListener listener;
    private final Activity activity;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
        last = this;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            VivoAdError error = params.getLoadError();
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            listener.onAdReady(new FrameLayout(activity) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    post(listener::onAdShow);
                }
            });
        });
    }

    public void destroy() {
        // nothing is held beyond the view the caller removes
    }
}
