// Stand-in for the vivo ad SDK's native ad load call (package com.vivo.ad.nativead) that VivoNativeAd makes: loadAd
// answers on the main looper with one NativeResponse ('next', set by tests), or onAdFailed for an empty placement id.
package com.vivo.ad.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Collections;

public class NativeAdLoader {
    public static NativeResponse next = new NativeResponse("", "", "", null, 0, 0);
    private final AdParams params;
    private final NativeAdListener listener;

    public NativeAdLoader(Activity activity, String posId, NativeAdListener listener) {
        this.params = new AdParams.Builder(posId).build();
        this.listener = listener;
    }

    public void loadAd() {
        final NativeResponse response = next;
        new Handler(Looper.getMainLooper()).post(() -> {
            VivoAdError error = params.getLoadError();
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdLoaded(Collections.singletonList(response));
            }
        });
    }
}
