package com.ae.ads.adapter.tt.wrapper.ad;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

/**
 * A loaded TTDrawFeedAd with the code id and ad type it was loaded under.
 */
public class DrawFeedAdWrapper implements TTDrawFeedAd {

    private final TTDrawFeedAd ad;
    private final String codeId;
    private final int adType;

    public DrawFeedAdWrapper(TTDrawFeedAd ad, String codeId, int adType) {
        this.ad = ad;
        this.codeId = codeId;
        this.adType = adType;
    }
}
