/*
 * Passes native ad loads to the wrapped NativeAdListener after replacing each TTNativeAd with a
 * NativeAdWrapper that carries the code id and ad type given to the constructor.
 */
package com.ae.i.k.t.a.listener;

import com.ae.ads.adapter.tt.wrapper.ad.NativeAdWrapper;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.mobilead.util.s0;

import java.util.ArrayList;
import java.util.List;

public class NativeAdListenerWrapper extends BaseListenerWrapper implements TTAdNative.NativeAdListener {

    private TTAdNative.NativeAdListener listener;

    public NativeAdListenerWrapper(TTAdNative.NativeAdListener listener, String codeId, int adType) {
        super(codeId, adType);
        this.listener = listener;
    }

    public void onError(int i, String s) {
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> list) {
        s0.l(this.codeId, this.adType);
        List<TTNativeAd> mlist = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (TTNativeAd item : list) {
                // Null items keep their slot; a null or empty input list is passed on as an empty
                // list, and s0.l has already run either way.
                mlist.add(item == null ? null : new NativeAdWrapper(item, this.codeId, this.adType));
            }
        }
        if (listener != null) {
            listener.onNativeAdLoad(mlist);
        }
    }
}
