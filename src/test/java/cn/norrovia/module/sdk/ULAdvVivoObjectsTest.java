package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import testutil.GameHost;

/** The vivo ad objects, each shown from the game's /c/showVivo<Type>Adv; outcomes read from what reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class ULAdvVivoObjectsTest {
    private Activity activity;

    @Before
    public void setUp() {
        VivoAdManager.initError = null;
        UnifiedVivoRewardVideoAd.holdLoads = false;
        start(null);
    }

    /** a fresh start: the ad objects are created anew (ULAdvVivo reuses those filed before) */
    private void start(JsonObject cop) {
        AdvRiskChecker.advObjectMap.clear();
        activity = GameHost.start(cop);
        ShadowLooper.idleMainLooper();
    }

    private static void send(String cmd, JsonObject data) {
        GameHost.send(cmd, data.add("userData", "u-" + data.getString("param", "")));
        ShadowLooper.idleMainLooper();
    }

    private static void show(String type, String param) {
        send("/c/showVivo" + type + "Adv", new JsonObject().add("param", param));
    }

    /** code of the last reply named cmd (its userData checked), or -1 */
    private static int last(String cmd, String userData) {
        ShadowLooper.idleMainLooper();
        JsonObject found = null;
        for (JsonObject call : GameHost.rpc()) {
            if (cmd.equals(call.getString("cmd", ""))) {
                found = call.get("data").asObject();
            }
        }
        if (found == null) {
            return -1;
        }
        assertEquals(userData, found.getString("userData", ""));
        return found.getInt("code", -1);
    }

    @Test
    public void interstitialShowsClicksAndCloses() {
        show("Inter", "inter001");
        assertEquals(1, last("/c/showAdvResult", "u-inter001"));
        UnifiedVivoInterstitialAd.last.listener.onAdClick();
        UnifiedVivoInterstitialAd.last.listener.onAdClose();
        assertEquals(1, last("/c/onAdvClick", "u-inter001"));
        assertEquals(1, last("/c/onAdvClose", "u-inter001"));

        GameHost.rpc().clear();
        GameHost.send("/c/showVivoInterAdv", new JsonObject().add("param", "inter001").add("userData", "u-inter001"));
        for (ULAdvObjectBase ad : AdvRiskChecker.advObjectMap.get("ULAdvVivo")) {
            if (ad instanceof ULAdvVivoInter) {
                ((ULAdvVivoInter) ad).releaseAdv(); // before its ad is ready: the ad that loaded still shows
            }
        }
        assertEquals(1, last("/c/showAdvResult", "u-inter001"));
    }

    @Test
    public void interstitialVideoShowsOnVideoStartAndReloadsAfterClose() {
        UnifiedVivoInterstitialAd loaded = UnifiedVivoInterstitialAd.last;
        show("InterVideo", "intervideo001");
        assertEquals(-1, last("/c/showAdvResult", ""));
        loaded.mediaListener.onVideoStart();
        assertEquals(1, last("/c/showAdvResult", "u-intervideo001"));
        loaded.listener.onAdClose();
        assertEquals(1, last("/c/onAdvClose", "u-intervideo001"));
        assertNotSame(loaded, UnifiedVivoInterstitialAd.last);
    }

    @Test
    public void rewardedVideoRewardsOnlyAfterVerify() {
        show("Video", "video001");
        assertEquals(1, last("/c/showAdvResult", "u-video001"));
        UnifiedVivoRewardVideoAd.last.listener.onRewardVerify();
        UnifiedVivoRewardVideoAd.last.listener.onAdClose();
        assertEquals(1, last("/c/onAdvReward", "u-video001"));
        assertEquals(1, last("/c/onAdvClose", "u-video001"));

        show("Video", "video001");
        UnifiedVivoRewardVideoAd.last.listener.onAdClose();
        assertEquals(0, last("/c/onAdvReward", "u-video001"));
    }

    @Test
    public void videoLoadTimeoutReloads() {
        UnifiedVivoRewardVideoAd.holdLoads = true;
        start(new JsonObject().add("i_sdk_adv_vivo_video_timeout", 1));
        UnifiedVivoRewardVideoAd first = UnifiedVivoRewardVideoAd.last;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotSame(first, UnifiedVivoRewardVideoAd.last);
    }

    @Test
    public void failedLoadIsRequestedAgainTenSecondsLater() {
        ULConfig.getConfig().get("ads").asObject().get("ULAdvVivo").asArray()
                .add(new JsonObject().add("class", ULAdvVivoExpress.class.getName()).add("id", ""));
        start(null);
        int requests = CommLogManager.getInstance().getLog().toString().split("ULAdvVivoExpress_ \\| request").length;
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(requests + 1, CommLogManager.getInstance().getLog().toString().split("ULAdvVivoExpress_ \\| request").length);
    }

    @Test
    public void bannerClosedByGameAndBySdk() {
        String showSuccess = "ULAdvVivoBanner_banner001 \\| showSuccess";
        int shown = CommLogManager.getInstance().getLog().toString().split(showSuccess, -1).length;
        show("Banner", "banner001");
        assertEquals(1, last("/c/showAdvResult", "u-banner001"));
        assertEquals(shown + 1, CommLogManager.getInstance().getLog().toString().split(showSuccess, -1).length);
        send("/c/closeVivoBannerAdv", new JsonObject().add("param", "banner001"));
        assertEquals(1, last("/c/closeAdvResult", "u-banner001"));
        assertEquals(1, last("/c/onAdvClose", "u-banner001"));

        GameHost.rpc().clear();
        show("Banner", "banner001");
        assertEquals(1, last("/c/showAdvResult", "u-banner001"));
        UnifiedVivoBannerAd.last.listener.onAdClose();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, last("/c/onAdvClose", "u-banner001"));
    }

    @Test
    public void floatIconAtLayoutPositionAndClosed() {
        send("/c/showVivoIconAdv", new JsonObject().add("param", "icon001")
                .add("layout", new JsonObject().add("x", 0.5).add("y", 0.25)));
        assertEquals(1, last("/c/showAdvResult", "u-icon001"));
        assertEquals((int) (ULTool.getScreenWidth(activity) * 0.5f), UnifiedVivoFloatIconAd.last.x);
        assertEquals((int) (ULTool.getScreenHeight(activity) * 0.75f), UnifiedVivoFloatIconAd.last.y);
        send("/c/closeVivoIconAdv", new JsonObject().add("param", "icon001"));
        assertEquals(1, last("/c/closeAdvResult", "u-icon001"));
    }

    @Test
    public void expressShows() {
        show("Express", "express001");
        assertEquals(1, last("/c/showAdvResult", "u-express001"));
    }

    @Test
    public void expressBannerShownAndClosedByGameThenReloads() {
        UnifiedVivoNativeExpressAd loaded = UnifiedVivoNativeExpressAd.last;
        show("ExpressBanner", "expressbanner001");
        assertEquals(1, last("/c/showAdvResult", "u-expressbanner001"));
        send("/c/closeVivoExpressBannerAdv", new JsonObject().add("param", "expressbanner001"));
        assertEquals(1, last("/c/closeAdvResult", "u-expressbanner001"));
        assertNotSame(loaded, UnifiedVivoNativeExpressAd.last);
    }

    @Test
    public void harmlessMistakesAnswerFailureOrHint() {
        show("Inter", "nosuch");
        assertEquals(-1, last("/c/showAdvResult", ""));
        assertEquals("该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用", ShadowToast.getTextOfLatestToast());

        ULConfig.getConfig().get("ads").asObject().get("ULAdvVivo").asArray()
                .add(new JsonObject().add("class", ULAdvVivoBanner.class.getName()).add("id", ""));
        start(null);
        show("Banner", "");
        assertEquals(0, last("/c/showAdvResult", "u-"));

        VivoAdManager.initError = new VivoAdError(1, "init failed");
        start(null);
        for (String type : new String[] {"Inter", "InterVideo", "Video", "Banner", "Icon", "Express", "ExpressBanner"}) {
            GameHost.rpc().clear();
            show(type, type.toLowerCase() + "001");
            assertEquals(0, last("/c/showAdvResult", "u-" + type.toLowerCase() + "001"));
        }
    }
}
