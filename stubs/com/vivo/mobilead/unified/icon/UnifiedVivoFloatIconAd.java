// Stand-in for the vivo ad SDK's float icon ad (com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd): loadAd answers
// onAdReady (onAdFailed for an empty placement id) and showAd answers onAdShow, on the main looper.
// Tests drive click and close through 'last.listener'.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoFloatIconAd {
    public static UnifiedVivoFloatIconAd last;
    public final UnifiedVivoFloatIconAdListener listener;
    private final AdParams params;
    /** Where the last showAd placed the icon (read by tests). */
    public int x;
    public int y;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.params = params;
        this.listener = listener;
        last = this;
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

    public void showAd(Activity activity, int x, int y) {
        this.x = x;
        this.y = y;
        new Handler(Looper.getMainLooper()).post(listener::onAdShow);
    }

    public void destroy() {
        // nothing is held
    }
}
