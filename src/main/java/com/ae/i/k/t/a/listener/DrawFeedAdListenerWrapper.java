/*
 * Relays draw-feed ad callbacks to the caller's listener, replacing each loaded TTDrawFeedAd with
 * a DrawFeedAdWrapper tagged with this wrapper's code id and ad type; errors pass through
 * unchanged, and a null listener drops both callbacks.
 */
package com.ae.i.k.t.a.listener;

import com.ae.ads.adapter.tt.wrapper.ad.DrawFeedAdWrapper;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.vivo.mobilead.util.s0;

import java.util.ArrayList;
import java.util.List;

public class DrawFeedAdListenerWrapper extends BaseListenerWrapper implements TTAdNative.DrawFeedAdListener {

    private TTAdNative.DrawFeedAdListener listener;

    public DrawFeedAdListenerWrapper(TTAdNative.DrawFeedAdListener listener, String codeId, int adType) {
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
    public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
        // s0.l is called on every load, before any null check, even when the list is empty.
        s0.l(this.codeId, this.adType);
        List<TTDrawFeedAd> mlist = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (TTDrawFeedAd item : list) {
                // Null entries stay null in place, so positions match the SDK list; a null or
                // empty input gives an empty list, never null.
                mlist.add(item == null ? null : new DrawFeedAdWrapper(item, this.codeId, this.adType));
            }
        }
        if (listener != null) {
            listener.onDrawFeedAdLoad(mlist);
        }
    }
}
