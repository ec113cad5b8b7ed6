package cn.norrovia.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.event.bus.EventBus;
import cn.norrovia.base.ULConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
}
