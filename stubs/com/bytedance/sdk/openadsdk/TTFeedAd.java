// Stand-in for the ByteDance ad interface com.bytedance.sdk.openadsdk.TTFeedAd: the project calls none of its members.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
}
