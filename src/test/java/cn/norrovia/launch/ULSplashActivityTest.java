package cn.norrovia.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.event.bus.EventBus;
import cn.norrovia.base.ULConfig;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testutil.GameHost;

@RunWith(RobolectricTestRunner.class)
public class ULSplashActivityTest {

    private static void assertHandedToGame(Activity splash) {
        assertEquals("example.GameActivity", Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appStartsAndTheSplashWithoutAdHandsOverAtOnce() {
        assertTrue(EventBus.getInstance().listenersByName.containsKey("eventOnPermissionActivityLaunch")); // ApplicationULVivo.onCreate
        ULConfig.getConfig().remove("splash_adv");
        assertHandedToGame(Robolectric.buildActivity(ULSplashActivity.class).setup().get());
    }

    @Test
    public void splashAdNotShownInTimeHandsOver() {
        VivoAdManager.initError = new VivoAdError(1, "x"); // the splash ad cannot show
        GameHost.start();
        VivoAdManager.initError = null;
        Activity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(ULSplashActivity.isActive());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertHandedToGame(splash);
    }
}
