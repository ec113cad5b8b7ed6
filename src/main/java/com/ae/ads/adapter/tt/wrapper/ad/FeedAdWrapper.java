package com.ae.ads.adapter.tt.wrapper.ad;

import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * A loaded TTFeedAd with the code id and ad type it was loaded under.
 */
public class FeedAdWrapper implements TTFeedAd {

    private final TTFeedAd ad;
    private final String codeId;
    private final int adType;

    public FeedAdWrapper(TTFeedAd ad, String codeId, int adType) {
        this.ad = ad;
        this.codeId = codeId;
        this.adType = adType;
    }
}
