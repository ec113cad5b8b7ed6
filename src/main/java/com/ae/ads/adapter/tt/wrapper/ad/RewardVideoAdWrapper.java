package com.ae.ads.adapter.tt.wrapper.ad;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * A loaded TTRewardVideoAd with the code id and ad type it was loaded under.
 */
public class RewardVideoAdWrapper implements TTRewardVideoAd {

    private final TTRewardVideoAd ad;
    private final String codeId;
    private final int adType;

    public RewardVideoAdWrapper(TTRewardVideoAd ad, String codeId, int adType) {
        this.ad = ad;
        this.codeId = codeId;
        this.adType = adType;
    }
}
