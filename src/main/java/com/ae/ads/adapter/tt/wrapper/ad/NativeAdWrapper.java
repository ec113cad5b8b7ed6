package com.ae.ads.adapter.tt.wrapper.ad;

import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * A loaded TTNativeAd with the code id and ad type it was loaded under.
 */
public class NativeAdWrapper implements TTNativeAd {

    private final TTNativeAd ad;
    private final String codeId;
    private final int adType;

    public NativeAdWrapper(TTNativeAd ad, String codeId, int adType) {
        this.ad = ad;
        this.codeId = codeId;
        this.adType = adType;
    }
}
