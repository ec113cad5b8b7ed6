// Stand-in for the vivo ad SDK's banner ad (com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd): loadAd answers
// onAdReady with a plain view on the main looper (onAdFailed for an empty placement id); the view answers onAdShow
// when it is attached to a window. Tests drive click and close through 'last.listener'.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    public static UnifiedVivoBannerAd last;
    public final UnifiedVivoBannerAdListener listener;
    private final Activity activity;
    private final AdParams params;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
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
