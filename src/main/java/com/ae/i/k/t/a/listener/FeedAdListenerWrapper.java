/*
 * Forwards feed ad callbacks to the wrapped FeedAdListener, with every non-null TTFeedAd in a
 * successful load swapped for a FeedAdWrapper that carries the code id and ad type given to the
 * base class.
 */
package com.ae.i.k.t.a.listener;

import com.ae.ads.adapter.tt.wrapper.ad.FeedAdWrapper;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.vivo.mobilead.util.s0;

import java.util.ArrayList;
import java.util.List;

public class FeedAdListenerWrapper extends BaseListenerWrapper implements TTAdNative.FeedAdListener {

    private TTAdNative.FeedAdListener listener;

    public FeedAdListenerWrapper(TTAdNative.FeedAdListener listener, String codeId, int adType) {
        super(codeId, adType);
        this.listener = listener;
    }

    @Override
    public void onError(int i, String s) {
        if (this.listener != null) {
            this.listener.onError(i, s);
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        s0.l(this.codeId, this.adType);
        List<TTFeedAd> mlist = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (TTFeedAd item : list) {
                // A fresh list is always handed on: nulls keep their index, and a null or empty
                // SDK list becomes an empty one.
                mlist.add(item == null ? null : new FeedAdWrapper(item, this.codeId, this.adType));
            }
        }
        if (this.listener != null) {
            this.listener.onFeedAdLoad(mlist);
        }
    }
}
