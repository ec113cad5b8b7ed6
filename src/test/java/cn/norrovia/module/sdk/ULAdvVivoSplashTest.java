package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULApplication;
import cn.norrovia.launch.ULSplashActivity;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The splash ad on the launcher: shown once the ad SDK is ready, and its end (skip, time over) opens the game. */
@RunWith(RobolectricTestRunner.class)
public class ULAdvVivoSplashTest {
    @Before
    public void setUp() {
        while (NorroViaManager.getCommunicationLogs().size() > 0) {
            NorroViaManager.getCommunicationLogs().remove(0);
        }
    }

    private static ULSplashActivity launch() {
        return Robolectric.buildActivity(ULSplashActivity.class).setup().get();
    }

    /** code of the last /c/showAdvResult that reached the game, or -1 */
    private static int showResult() {
        int code = -1;
        for (JsonValue entry : NorroViaManager.getCommunicationLogs()) {
            JsonObject log = entry.asObject().get("log").asObject();
            if ("/c/showAdvResult".equals(log.getString("cmd", ""))) {
                code = log.get("data").asObject().getInt("code", -1);
            }
        }
        return code;
    }

    private static void assertOpensGame(ULSplashActivity splash) {
        assertTrue(splash.isFinishing());
        assertEquals("example.GameActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipAndTimeOverFinishTheSplash() {
        ShadowLooper.idleMainLooper();
        ULSplashActivity splash = launch();
        ShadowLooper.idleMainLooper();
        assertEquals(1, showResult());
        UnifiedVivoSplashAd.last.listener.onAdSkip();
        assertOpensGame(splash);

        splash = launch();
        ShadowLooper.idleMainLooper();
        UnifiedVivoSplashAd.last.listener.onAdTimeOver();
        assertOpensGame(splash);
    }

    @Test
    public void splashWithoutReadySdkFailsAndTimesOut() {
        VivoAdManager.initError = new VivoAdError(1, "init failed");
        ULApplication.getInstance().onCreate();
        ShadowLooper.idleMainLooper();
        VivoAdManager.initError = null;
        ULSplashActivity splash = launch();
        assertEquals(0, showResult());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertOpensGame(splash);
    }
}
