// Stand-in for the vivo ad SDK's native express ad (com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd):
// loadAd answers onAdReady with a VivoNativeExpressView on the main looper (onAdFailed for an empty placement id).
// Tests drive click, close and the video through 'last.listener', 'last.view' and 'last.view.mediaListener'.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {
    public static UnifiedVivoNativeExpressAd last;
    public final UnifiedVivoNativeExpressAdListener listener;
    public VivoNativeExpressView view;
    private final Activity activity;
    private final AdParams params;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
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
            view = new VivoNativeExpressView(activity, listener);
            listener.onAdReady(view);
        });
    }
}
