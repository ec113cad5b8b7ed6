package cn.norrovia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import app.event.bus.EventBus;
import cn.norrovia.module.sdk.SdkHelper;
import cn.norrovia.utils.SharedPrefsUtil;

import com.eclipsesource.json.JsonObject;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

import testutil.GameHost;

@RunWith(RobolectricTestRunner.class)
public class NorroViaManagerTest {

    @Test
    public void gameCommandReachesModulesAndBusAndRepliesAreLogged() {
        GameHost.start();
        GameHost.send("/c/userIsLogin", new JsonObject());            // ULVivo.onNewCmd
        assertEquals(0, GameHost.reply("/c/userIsLoginResult").get("code").asInt());
        GameHost.send("/c/getUserInfoMsg", new JsonObject().add("userData", "u1")); // -> eventGetUserInfoMsg
        assertEquals("u1", GameHost.reply("/c/getUserInfoMsgResult").get("userData").asString());
        JsonObject log = NorroViaManager.getCommunicationLogs().get(1).asObject();
        assertEquals("/c/userIsLoginResult", log.get("log").asObject().get("cmd").asString());
        assertTrue(log.get("time").asString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(4, NorroViaManager.getCommunicationLogs().size());
    }

    @Test
    public void sdkInfoHoldsWhatTheModulesAdd() {
        GameHost.start();
        assertEquals(true, NorroViaManager.sdkInfo.get("isSupportULEmail").asBoolean());
        assertEquals("com.vivo.game", NorroViaManager.sdkInfo.get("game_center").asString());
        assertTrue(NorroViaManager.sdkInfo.get("payInfo").asObject().get("gem60") != null);
    }

    @Test
    public void payForAnUnknownPayCodeFailsAndStopDispatchKeepsItFromTheGame() {
        GameHost.start();
        GameHost.send("/c/openVivoPay", new JsonObject().add("payCode", "nope").add("isStopDispatch", true));
        GameHost.send("/c/openVivoPay", new JsonObject().add("payCode", "nope").add("userData", "d"));
        JsonObject result = GameHost.reply("/c/payResult");
        assertEquals(0, result.get("code").asInt());
        assertEquals("d", result.get("userData").asString());
        assertEquals(1, GameHost.rpc().size());
    }

    @Test
    public void payUsesTheModuleCheckDebugPriceAndTellsGameAndPayPanel() {
        SharedPrefsUtil.getInstance().putInt(NorroVia.getApplication(), "ul_mc_config", "debugPayPrice", 1);
        GameHost.start();
        final List<Object> panel = new ArrayList<>();
        EventBus.getInstance().addListener("eventOpenVivoPayCallBack", 0, e -> panel.add(e.data));
        GameHost.send("/c/openVivoPay", new JsonObject().add("payCode", "gem60").add("userData", "d"));
        JsonObject result = GameHost.reply("/c/payResult");
        assertEquals(2, result.get("code").asInt()); // the stand-in answers cancel
        assertEquals("d", result.get("userData").asString());
        assertTrue(VivoUnionSDK.lastPayInfo.toString().contains("orderAmount=1,"));
        assertEquals(result, panel.get(0));
    }

    @Test
    public void newIntentAndResumeOfTheGameActivityReachTheSdkModule() {
        Activity game = GameHost.start();
        Intent intent = new Intent().putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.vivo.game"));
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(game, intent);
        assertTrue(SdkHelper.isGameCenterPrivileged());

        PackageInfo gameCenter = new PackageInfo();
        gameCenter.packageName = "com.vivo.game";
        Shadows.shadowOf(game.getPackageManager()).installPackage(gameCenter);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
        assertTrue(SdkHelper.gameCenterEnabled); // checked again on resume
    }
}
