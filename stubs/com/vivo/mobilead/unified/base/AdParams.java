// Stand-in for the vivo ad SDK's ad request parameters (com.vivo.mobilead.unified.base.AdParams and its Builder).
package com.vivo.mobilead.unified.base;

import android.text.TextUtils;

public class AdParams {
    private final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    /** The error a stand-in ad answers for this request, or null when it can load (empty placement id fails). */
    public VivoAdError getLoadError() {
        return TextUtils.isEmpty(positionId) ? new VivoAdError(VivoAdError.EMPTY_POS_ID, "empty placement id") : null;
    }

    public static class Builder {
        private final String positionId;
        private String wxAppid;
        private int refreshIntervalSeconds;
        private int fetchTimeout;
        private int splashOrientation;
        private int nativeExpressWidth;
        private int videoPolicy;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setWxAppid(String wxAppid) {
            this.wxAppid = wxAppid;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            this.refreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
