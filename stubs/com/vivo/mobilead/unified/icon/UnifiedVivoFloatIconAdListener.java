// Stand-in for the vivo ad SDK's float icon callbacks (com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener).
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoFloatIconAdListener {
    void onAdFailed(VivoAdError vivoAdError);

    void onAdReady();

    void onAdClick();

    void onAdClose();

    void onAdShow();
}
