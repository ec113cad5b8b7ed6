package cn.norrovia.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.event.bus.EventBus;
import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;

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
    public void appStartsAndTheSplashHandsOverToTheGame() {
        assertTrue(EventBus.getInstance().listenersByName.containsKey("eventOnPermissionActivityLaunch")); // ApplicationULVivo.onCreate
        assertHandedToGame(Robolectric.buildActivity(ULSplashActivity.class).setup().get()); // no ad object yet
    }

    @Test
    public void splashAdNotShownInTimeHandsOver() {
        JsonObject config = ULConfig.getConfig();
        config.get("ads").asObject().get("ULAdvVivo").asArray().get(10).asObject().set("id", ""); // fails to load
        config.set("splash_adv", new JsonObject().add("advKey", "ULAdvVivoSplash_"));
        GameHost.start();
        Activity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        assertTrue(ULSplashActivity.isActive());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertHandedToGame(splash);
    }
}
