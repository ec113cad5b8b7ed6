/*
 * Adapts NativeExpressAdListener callbacks: onError is forwarded unchanged, while
 * onNativeExpressAdLoad calls s0.l with the code id and ad type, wraps each express ad in a
 * NativeExpressAdWrapper and delivers the new list to the caller's listener if one was given.
 */
package com.ae.i.k.t.a.listener;

import com.ae.ads.adapter.tt.wrapper.ad.NativeExpressAdWrapper;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.util.s0;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdListenerWrapper extends BaseListenerWrapper implements TTAdNative.NativeExpressAdListener {

    private TTAdNative.NativeExpressAdListener listener;

    public NativeExpressAdListenerWrapper(TTAdNative.NativeExpressAdListener listener, String codeId, int adType) {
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
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        s0.l(this.codeId, this.adType);
        List<TTNativeExpressAd> mlist = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (TTNativeExpressAd item : list) {
                // Example: an SDK list of [adA, null] becomes [wrapper(adA), null], with the same
                // length and order.
                mlist.add(item == null ? null : new NativeExpressAdWrapper(item, this.codeId, this.adType));
            }
        }
        if (listener != null) {
            listener.onNativeExpressAdLoad(mlist);
        }
    }
}
