package example;

import android.app.Activity;
import android.content.Intent;

import app.event.bus.BusEvent;
import app.event.bus.EventBus;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.launch.ULSplashActivity;

import com.eclipsesource.json.JsonObject;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example (not a test): the game's part, played under Robolectric. The app starts from its manifest
 * (ULApplication, then the launcher ULSplashActivity with its splash ad); the splash hands over to GameActivity,
 * which gives itself to NorroViaManager; then the game sends a few commands and prints every JSON-RPC reply.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() {
        EventBus.getInstance().addListener(BusEvent.ON_JSON_RPC_CALL, -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent event) {
                System.out.println("SDK -> game: " + event.data);
            }
        });

        ShadowLooper.idleMainLooper(); // the application's start work runs before the launcher, as on a device
        Activity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        if (UnifiedVivoSplashAd.last != null) {
            UnifiedVivoSplashAd.last.listener.onAdTimeOver(); // the player watches the splash ad to its end
        }
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", opens " + (next == null ? null : next.getComponent()));
        Robolectric.buildActivity(GameActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        System.out.println("sdkInfo: " + NorroViaManager.sdkInfo);

        VivoUnionSDK.registerAccount("player1", "open-id-1", "token-1");
        command("/c/onUserLogin", new JsonObject());
        command("/c/getUserInfoMsg", new JsonObject());
        command("/c/openVivoPay", new JsonObject().add("payCode", "gem60").add("userData", "order-1"));
        command("/c/showVivoInterAdv", new JsonObject().add("param", "inter001").add("userData", "level-2"));
        command("/c/showVivoVideoAdv", new JsonObject().add("param", "video001").add("userData", "bonus"));
        command("/c/showVivoBannerAdv", new JsonObject().add("param", "banner001").add("userData", "menu"));
        command("/c/closeVivoBannerAdv", new JsonObject().add("param", "banner001"));
        command("/c/exitGame", new JsonObject());
    }

    private static void command(String cmd, JsonObject data) {
        String json = new JsonObject().add("cmd", cmd).add("data", data).toString();
        System.out.println("game -> SDK: " + json);
        NorroViaManager.onNewCmd(json);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
