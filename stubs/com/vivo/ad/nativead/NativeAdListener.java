// Stand-in for the vivo ad SDK's native ad load callbacks (package com.vivo.ad.nativead), as VivoNativeAd uses them.
package com.vivo.ad.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

public interface NativeAdListener {
    void onAdLoaded(List<NativeResponse> list);

    void onAdFailed(VivoAdError error);
}
