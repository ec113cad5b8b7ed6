// Stand-in for the ByteDance ad interface com.bytedance.sdk.openadsdk.TTFullScreenVideoAd: the project calls none of its members.
package com.bytedance.sdk.openadsdk;

public interface TTFullScreenVideoAd {
}
