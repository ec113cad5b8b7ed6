/*
 * Wraps the full-screen video ad listener so that each ad the SDK delivers, on load or through the
 * cached callback that takes an ad, reaches the caller as a FullScreenVideoAdWrapper with this
 * wrapper's code id and ad type. Errors and the no-argument cached callback pass through as they
 * arrive.
 */
package com.ae.i.k.t.a.listener;

import com.ae.ads.adapter.tt.wrapper.ad.FullScreenVideoAdWrapper;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.vivo.mobilead.util.s0;

public class FullScreenVideoAdListenerWrapper extends BaseListenerWrapper implements TTAdNative.FullScreenVideoAdListener {

    private TTAdNative.FullScreenVideoAdListener listener;

    public FullScreenVideoAdListenerWrapper(TTAdNative.FullScreenVideoAdListener listener, String codeId, int adType) {
        super(codeId, adType);
        this.listener = listener;
    }

    @Override
    public void onError(int i, String s) {
        if (listener != null) {
            listener.onError(i, s);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // s0.l is called only here on load, not on either cached callback, and it runs even when
        // no listener is set.
        s0.l(this.codeId, this.adType);
        if (listener != null) {
            listener.onFullScreenVideoAdLoad(ttFullScreenVideoAd == null ? null : new FullScreenVideoAdWrapper(ttFullScreenVideoAd, this.codeId, this.adType));
        }
    }

    @Override
    public void onFullScreenVideoCached() {
        if (listener != null) {
            listener.onFullScreenVideoCached();
        }
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        if (listener != null) {
            // A new wrapper object is built here, so the caller gets a different wrapper instance
            // from the one delivered on load, even for the same SDK ad.
            listener.onFullScreenVideoCached(ttFullScreenVideoAd == null ? null : new FullScreenVideoAdWrapper(ttFullScreenVideoAd, this.codeId, this.adType));
        }
    }
}
