// Stand-in for the vivo ad SDK's manager (com.vivo.mobilead.manager.VivoAdManager): init answers through VInitCallback
// on the main looper, success unless a test has set initError.
package com.vivo.mobilead.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    /** What the next init answers: null = suceess(), else failed(initError). Set by tests. */
    public static VivoAdError initError;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, VAdConfig config, final VInitCallback callback) {
        final VivoAdError error = initError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.suceess();
            } else {
                callback.failed(error);
            }
        });
    }
}
