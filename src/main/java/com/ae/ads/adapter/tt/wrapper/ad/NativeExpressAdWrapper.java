package com.ae.ads.adapter.tt.wrapper.ad;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * A loaded TTNativeExpressAd with the code id and ad type it was loaded under.
 */
public class NativeExpressAdWrapper implements TTNativeExpressAd {

    private final TTNativeExpressAd ad;
    private final String codeId;
    private final int adType;

    public NativeExpressAdWrapper(TTNativeExpressAd ad, String codeId, int adType) {
        this.ad = ad;
        this.codeId = codeId;
        this.adType = adType;
    }
}
