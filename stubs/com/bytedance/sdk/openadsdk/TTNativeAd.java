// Stand-in for the ByteDance ad interface com.bytedance.sdk.openadsdk.TTNativeAd: the project calls none of its members.
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {
}
