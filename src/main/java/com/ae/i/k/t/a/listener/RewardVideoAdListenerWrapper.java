/*
 * Stands in for the caller's RewardVideoAdListener, wrapping each TTRewardVideoAd from the load
 * callback and the cached callback that takes an ad in a RewardVideoAdWrapper tagged with this
 * wrapper's code id and ad type. onError and the argument-less cached callback are forwarded as
 * they arrive, and every callback is skipped when the wrapped listener is null.
 */
package com.ae.i.k.t.a.listener;

import com.ae.ads.adapter.tt.wrapper.ad.RewardVideoAdWrapper;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vivo.mobilead.util.s0;

public class RewardVideoAdListenerWrapper extends BaseListenerWrapper implements TTAdNative.RewardVideoAdListener {

    private TTAdNative.RewardVideoAdListener listener;
    public RewardVideoAdListenerWrapper(TTAdNative.RewardVideoAdListener listener, String codeId, int adType) {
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
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        // Only the load callback calls s0.l, and it does so even when no listener is set.
        s0.l(this.codeId, this.adType);
        if (listener != null) {
            listener.onRewardVideoAdLoad(ttRewardVideoAd == null ? null : new RewardVideoAdWrapper(ttRewardVideoAd, this.codeId, this.adType));
        }
    }

    @Override
    public void onRewardVideoCached() {
        if (listener != null) {
            listener.onRewardVideoCached();
        }
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        if (listener != null) {
            listener.onRewardVideoCached(ttRewardVideoAd == null ? null : new RewardVideoAdWrapper(ttRewardVideoAd, this.codeId, this.adType));
        }
    }
}
