package cn.norrovia.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.event.bus.BusEvent;
import app.event.bus.EventBus;
import cn.norrovia.base.Logger;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.adv.AdvItem;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * The launcher: shows the config's "splash_adv" ({"advKey","param"}) through its AdvItem, then opens the config's
 * "game_activity" and finishes; without the ad object, or without an ad shown in time, it goes on by itself.
 */
public class ULSplashActivity extends Activity {
    private static final String TAG = "ULSplashActivity";
    public static Activity currentActivity;
    private static boolean active = false;
    private static boolean adShown = false;
    private static boolean showingNativeAd = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!adShown && !showingNativeAd) {
                Logger.info(TAG, "no splash ad shown in time");
                finishSplash(true);
            }
        }
    };

    public static boolean isActive() {
        return active;
    }

    public static boolean isAutoClose() {
        return ULTool.getConfigInt("i_sdk_splash_auto_close", 1) == 1;
    }

    public static void setAdShown(boolean shown) {
        adShown = shown;
    }

    public static void setShowingNativeAd(boolean showing) {
        showingNativeAd = showing;
    }

    /** ends the splash; with openGame the game's activity opens */
    public static void finishSplash(boolean openGame) {
        if (!active || currentActivity == null) {
            return;
        }
        active = false;
        if (openGame) {
            Intent intent = new Intent();
            intent.setClassName(currentActivity, ULTool.getJsonString(ULConfig.getConfig(), "game_activity", ""));
            currentActivity.startActivity(intent);
        }
        currentActivity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        active = true;
        adShown = false;
        showingNativeAd = false;
        EventBus.getInstance().sendEvent(BusEvent.ON_SPLASH_CREATE, this);
        EventBus.getInstance().sendEvent(BusEvent.ON_PERMISSION_ACTIVITY_LAUNCH, this);
        JsonObject splash = ULTool.getJsonObject(ULConfig.getConfig(), "splash_adv", null);
        AdvItem item = AdvRiskChecker.getAdvItem(ULTool.getJsonString(splash, "advKey", ""));
        if (item == null) {
            finishSplash(true);
            return;
        }
        item.show(splash);
        handler.postDelayed(timeout, ULTool.getConfigInt("i_sdk_splash_timeout", 5000));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getInstance().sendEvent(BusEvent.ON_SPLASH_START, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().sendEvent(BusEvent.ON_SPLASH_RESUME, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().sendEvent(BusEvent.ON_SPLASH_PAUSE, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getInstance().sendEvent(BusEvent.ON_SPLASH_STOP, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EventBus.getInstance().sendEvent(BusEvent.ON_SPLASH_RESTART, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().sendEvent(BusEvent.ON_SPLASH_DESTROY, this);
        handler.removeCallbacks(timeout);
        if (currentActivity == this) {
            currentActivity = null;
            active = false;
        }
    }
}
