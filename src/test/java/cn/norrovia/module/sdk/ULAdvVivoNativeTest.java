package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.adv.AdvRiskChecker;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.ResUtils;

import com.eclipsesource.json.JsonObject;
import com.vivo.ad.nativead.NativeAdLoader;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import testutil.GameHost;
import testutil.LocalServer;

/** vivo ad SDK init and the native ads (inter, banner, embed, splash) as the game and the splash activity use them. */
@RunWith(RobolectricTestRunner.class)
public class ULAdvVivoNativeTest {
    private final NativeResponse response = new NativeResponse("T", "D", "", null, 2, 1);

    @Before
    public void setUp() {
        AdvRiskChecker.advObjectMap.clear();
        VivoAdManager.initError = null;
        NativeAdLoader.next = response;
        ULConfig.getConfig().set("splash_adv", new JsonObject().add("advKey", "ULAdvVivoNativeSplash_nativesplash001"));
    }

    private static int count(String cmd) {
        int n = 0;
        for (JsonObject call : GameHost.rpc()) {
            n += cmd.equals(call.getString("cmd", "")) ? 1 : 0;
        }
        return n;
    }

    /** waits for one more reply cmd than before and returns the last one's data */
    private static JsonObject next(String cmd, Runnable action) {
        int before = count(cmd);
        action.run();
        LocalServer.waitFor(() -> count(cmd) > before);
        JsonObject last = null;
        for (JsonObject call : GameHost.rpc()) {
            last = cmd.equals(call.getString("cmd", "")) ? call.get("data").asObject() : last;
        }
        return count(cmd) > before ? last : null;
    }

    private static JsonObject show(String type, String param) {
        return next("/c/showAdvResult", () -> GameHost.send("/c/showVivo" + type + "Adv",
                new JsonObject().add("param", param).add("advId", type).add("userData", "u")));
    }

    private static void start() {
        GameHost.start();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sdkInitAnswerReachesEveryAdObject() {
        VivoAdManager.initError = new VivoAdError(402133, "already initialised");
        start();
        assertEquals(1, show("NativeInter", "nativeinter001").getInt("code", -1));

        AdvRiskChecker.advObjectMap.clear();
        VivoAdManager.initError = new VivoAdError(500, "init failed");
        start();
        JsonObject result = show("NativeInter", "nativeinter001");
        assertEquals(0, result.getInt("code", -1));
        assertEquals("u", result.getString("userData", ""));
        // the native splash is not shown either, the splash ends by its timeout
        Activity[] splash = new Activity[1];
        assertEquals(0, next("/c/showAdvResult",
                () -> splash[0] = Robolectric.buildActivity(ULSplashActivity.class).setup().get()).getInt("code", -1));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(splash[0].isFinishing());
    }

    @Test
    public void nativeAdsLoadClickAndClose() {
        start();
        String[] types = {"NativeInter", "NativeBanner", "NativeEmbed"};
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            JsonObject shown = show(type, type.toLowerCase() + "001");
            assertEquals("T", shown.get("advInfo").asObject().getString("title", ""));
            assertEquals("点击打开", shown.get("advInfo").asObject().getString("targetTitle", ""));

            JsonObject click = next("/c/onAdvClick", () -> GameHost.send("/c/clickNativeAdv", new JsonObject().add("advId", type)));
            assertEquals("T", click.get("advInfo").asObject().getString("title", ""));
            assertEquals(i + 1, response.clicks);
            assertEquals("u", next("/c/onAdvClose", () -> GameHost.send("/c/closeNativeAdv",
                    new JsonObject().add("advId", type))).getString("userData", ""));
        }
    }

    @Test
    public void nativeMistakesAnswerWithoutShowing() {
        start();
        int replies = GameHost.rpc().size();
        GameHost.send("/c/showVivoNativeInterAdv", new JsonObject().add("param", "nope"));
        LocalServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("该参数无对应的广告对象"));
        assertEquals(replies, GameHost.rpc().size());

        ULConfig.getConfig().get("ads").asObject().get("ULAdvVivo").asArray()
                .add(new JsonObject().add("class", ULAdvVivoNativeInter.class.getName()).add("id", ""));
        AdvRiskChecker.advObjectMap.clear();
        start();
        JsonObject result = show("NativeInter", "");
        assertEquals(0, result.getInt("code", -1));
        assertTrue(result.getString("msg", ""), result.getString("msg", "").contains("1001"));
    }

    @Test
    public void nativeSplashCountsDownAndSkipsToTheGame() {
        start();
        Activity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        LocalServer.waitFor(() -> text(splash, "ul_native_title") != null);
        assertEquals("T", text(splash, "ul_native_title"));
        assertEquals("D", text(splash, "ul_native_desc"));
        assertEquals("5s", text(splash, "ul_native_time_text"));
        assertTrue(LocalServer.waitFor(() -> "4s".equals(text(splash, "ul_native_time_text"))));

        splash.findViewById(ResUtils.getId(splash, "ul_native_skip_text")).performClick();
        assertTrue(LocalServer.waitFor(splash::isFinishing));
        assertEquals("example.GameActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // a splash released before its ad request times out: the failed show is still reported
        assertEquals(0, next("/c/showAdvResult", () -> Robolectric.buildActivity(ULSplashActivity.class).create().destroy()).getInt("code", -1));
    }

    private static String text(Activity activity, String id) {
        TextView view = activity.findViewById(ResUtils.getId(activity, id));
        return view == null ? null : view.getText().toString();
    }
}
