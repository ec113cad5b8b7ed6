package com.ae.i.k.t.a.listener;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.*;
import com.vivo.mobilead.util.s0;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerWrapperTest {
    private final List<String> calls = new ArrayList<>();

    /** A listener or ad that records each call with its arguments (ads by class name, so wrappers show as such). */
    private <T> T fake(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : show(Arrays.asList(a))));
            return null;
        }));
    }

    private String show(Object o) {
        if (o instanceof List) {
            return ((List<?>) o).stream().map(this::show).collect(Collectors.toList()).toString();
        }
        return o == null || o instanceof String || o instanceof Integer ? String.valueOf(o) : o.getClass().getSimpleName();
    }

    @Test
    public void wrappersReportEachLoadWrapTheAdsAndPassOnTheirCallbacks() {
        s0.loads.clear();
        FeedAdListenerWrapper feed = new FeedAdListenerWrapper(fake(TTAdNative.FeedAdListener.class), "feed", 1);
        feed.onFeedAdLoad(Arrays.asList(fake(TTFeedAd.class), null));
        feed.onError(1, "e1");
        DrawFeedAdListenerWrapper draw = new DrawFeedAdListenerWrapper(fake(TTAdNative.DrawFeedAdListener.class), "draw", 2);
        draw.onDrawFeedAdLoad(Arrays.asList(null, fake(TTDrawFeedAd.class)));
        draw.onError(2, "e2");
        new NativeAdListenerWrapper(fake(TTAdNative.NativeAdListener.class), "native", 3)
                .onNativeAdLoad(Arrays.asList(fake(TTNativeAd.class), null));
        NativeExpressAdListenerWrapper express = new NativeExpressAdListenerWrapper(fake(TTAdNative.NativeExpressAdListener.class), "express", 4);
        express.onNativeExpressAdLoad(Arrays.asList(fake(TTNativeExpressAd.class), null));
        express.onError(4, "e4");
        FullScreenVideoAdListenerWrapper full = new FullScreenVideoAdListenerWrapper(fake(TTAdNative.FullScreenVideoAdListener.class), "full", 5);
        full.onFullScreenVideoAdLoad(fake(TTFullScreenVideoAd.class));
        full.onFullScreenVideoAdLoad(null);
        full.onFullScreenVideoCached();
        full.onFullScreenVideoCached(fake(TTFullScreenVideoAd.class));
        full.onError(5, "e5");
        RewardVideoAdListenerWrapper reward = new RewardVideoAdListenerWrapper(fake(TTAdNative.RewardVideoAdListener.class), "reward", 6);
        reward.onRewardVideoAdLoad(fake(TTRewardVideoAd.class));
        reward.onRewardVideoCached();
        reward.onRewardVideoCached(null);
        reward.onError(6, "e6");

        assertEquals(Arrays.asList("feed:1", "draw:2", "native:3", "express:4", "full:5", "full:5", "reward:6"), s0.loads);
        assertEquals(Arrays.asList("onFeedAdLoad[[FeedAdWrapper, null]]", "onError[1, e1]",
                "onDrawFeedAdLoad[[null, DrawFeedAdWrapper]]", "onError[2, e2]",
                "onNativeAdLoad[[NativeAdWrapper, null]]",
                "onNativeExpressAdLoad[[NativeExpressAdWrapper, null]]", "onError[4, e4]",
                "onFullScreenVideoAdLoad[FullScreenVideoAdWrapper]", "onFullScreenVideoAdLoad[null]",
                "onFullScreenVideoCached", "onFullScreenVideoCached[FullScreenVideoAdWrapper]", "onError[5, e5]",
                "onRewardVideoAdLoad[RewardVideoAdWrapper]", "onRewardVideoCached", "onRewardVideoCached[null]", "onError[6, e6]"), calls);
    }
}
