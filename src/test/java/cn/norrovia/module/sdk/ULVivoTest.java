package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import app.event.bus.BusEvent;
import app.event.bus.EventBus;
import cn.norrovia.base.NorroVia;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import testutil.GameHost;

@RunWith(RobolectricTestRunner.class)
public class ULVivoTest {
    private final List<Object> mcPay = new ArrayList<>();

    @Before
    public void reset() {
        VivoHelper.userInfo = null;
        VivoUnionSDK.registerAccount(null, null, null);
    }

    private Activity start(JsonObject cop) {
        Activity activity = GameHost.start(cop);
        EventBus.getInstance().addListener("eventOpenVivoPayCallBack", 0, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent event) {
                mcPay.add(event.data);
            }
        });
        return activity;
    }

    /** an installed app whose activity answers ACTION_VIEW for scheme */
    private static void install(String pkg, String scheme) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(NorroVia.getApplication().getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(NorroVia.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(NorroVia.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static JsonObject lastReply(String cmd) {
        ShadowLooper.idleMainLooper();
        JsonObject found = null;
        for (JsonObject call : GameHost.rpc()) {
            if (cmd.equals(call.get("cmd").asString())) {
                found = call.get("data").asObject();
            }
        }
        return found;
    }

    @Test
    public void loginYieldsTheRegisteredAccountOrCancels() {
        start(null);
        GameHost.send("/c/onUserLogin", new JsonObject().add("userData", "u1"));
        assertEquals(0, GameHost.reply("/c/userLoginResult").get("code").asInt());
        VivoUnionSDK.registerAccount("Ann", "open-1", "token");
        GameHost.send("/c/onUserLogin", new JsonObject().add("userData", "u2"));
        JsonObject result = lastReply("/c/userLoginResult");
        assertEquals(1, result.get("code").asInt());
        assertEquals("open-1", result.get("channelUserId").asString());
        assertEquals("u2", result.get("userData").asString());
        assertEquals("open-1", VivoHelper.extUid);
    }

    @Test
    public void setVersionLogsInOnlyWhenAutoLoginIsOn() {
        VivoUnionSDK.registerAccount("Ann", "open-1", "token");
        start(new JsonObject().add("i_sdk_common_auto_login", 0));
        GameHost.send("/c/setVersion", new JsonObject());
        assertNull(lastReply("/c/userLoginResult"));
        start(null);
        GameHost.send("/c/setVersion", new JsonObject());
        assertEquals(1, lastReply("/c/userLoginResult").get("code").asInt());
    }

    @Test
    public void userInfoMsgAndUserIsLoginAnswerBeforeAndAfterLogin() {
        start(null);
        GameHost.send("/c/getUserInfoMsg", new JsonObject().add("userData", "x"));
        GameHost.send("/c/userIsLogin", new JsonObject());
        assertEquals(0, lastReply("/c/getUserInfoMsgResult").get("code").asInt());
        assertEquals(0, lastReply("/c/userIsLoginResult").get("code").asInt());
        VivoUnionSDK.registerAccount("Ann", "open-1", "token");
        GameHost.send("/c/onUserLogin", new JsonObject());
        GameHost.send("/c/getUserInfoMsg", new JsonObject().add("userData", "x"));
        GameHost.send("/c/userIsLogin", new JsonObject());
        JsonObject info = lastReply("/c/getUserInfoMsgResult");
        assertEquals(1, info.get("code").asInt());
        assertEquals("Ann", info.get("userInfo").asObject().get("nickName").asString());
        assertEquals("open-1", lastReply("/c/userIsLoginResult").get("channelUserId").asString());
    }

    @Test
    public void openVivoGameCenterFailsWithoutItAndOpensIt() {
        start(null);
        GameHost.send("/c/openVivoGameCenter", new JsonObject());
        assertEquals("0", lastReply("/c/openVivoGameCenterResult").get("code").asString());
        install("com.vivo.game", "vivogame");
        GameHost.send("/c/openVivoGameCenter", new JsonObject());
        assertEquals("1", lastReply("/c/openVivoGameCenterResult").get("code").asString());
        Intent started = shadowOf((Application) NorroVia.getApplication()).getNextStartedActivity();
        assertEquals("com.vivo.game", started.getPackage());
        assertTrue(started.getDataString().contains("pkgName=cn.norrovia.vivo"));
    }

    @Test
    public void paySignsTheOrderAndTellsTheGameAndTheModuleCheck() {
        start(null);
        VivoUnionSDK.registerAccount("Ann", "open-1", "token");
        GameHost.send("/c/onUserLogin", new JsonObject());
        VivoUnionSDK.setNextPayResult(0);
        GameHost.send("/c/openVivoPay", new JsonObject().add("payCode", "gem60").add("orderId", "o1").add("userData", "d"));
        JsonObject result = lastReply("/c/payResult");
        assertEquals(1, result.get("code").asInt());
        assertEquals("vivo_o1", result.get("transNo").asString());
        assertEquals("d", result.get("userData").asString());
        assertEquals(result, mcPay.get(0));
        // MD5 of the sorted non-empty fields "k=v&…&" followed by the MD5 of the app key
        assertEquals("99108ac4bc65b34b811b60b04160fc61", VivoUnionSDK.lastPayInfo.getVivoSignature());
        assertTrue(VivoHelper.orders(NorroVia.getApplication()).getAll().isEmpty());
    }

    @Test
    public void channelPayCancelIllegalAndUnknownResultsReachTheGame() {
        start(null);
        JsonObject pay = new JsonObject().add("payCode", "gem60").add("orderId", "o2");
        GameHost.send("/c/showChannelPay", pay);                 // stand-in default: unpaid (cancel)
        assertEquals(2, lastReply("/c/payResult").get("code").asInt());
        VivoUnionSDK.setNextPayResult(-3);
        GameHost.send("/c/showChannelPay", pay);
        assertEquals(0, lastReply("/c/payResult").get("code").asInt());
        assertEquals(2, mcPay.size());
        VivoUnionSDK.setNextPayResult(-100, -100);               // unknown, and the pending query still unknown
        GameHost.send("/c/openVivoPay", pay);
        ShadowLooper.idleMainLooper();
        assertEquals(2, mcPay.size());
        assertTrue(VivoHelper.orders(NorroVia.getApplication()).contains("o2"));
        VivoUnionSDK.setNextPayResult(-100, 0, 0);               // the query now finds both pending orders paid
        GameHost.send("/c/openVivoPay", new JsonObject().add("payCode", "gem60").add("orderId", "o3"));
        assertEquals(1, lastReply("/c/payResult").get("code").asInt());
        assertEquals(4, mcPay.size());
        assertTrue(VivoHelper.orders(NorroVia.getApplication()).getAll().isEmpty());
    }

    @Test
    public void exitCancelsOrConfirmsAndFinishes() {
        Activity activity = start(null);
        GameHost.send("/c/exitGame", new JsonObject().add("userData", "e"));
        assertEquals(0, lastReply("/c/exitGameResult").get("code").asInt());
        assertFalse(activity.isFinishing());
        VivoUnionSDK.setNextExitConfirm(true);
        GameHost.send("/c/exitGame", new JsonObject().add("userData", "e"));
        assertEquals(1, lastReply("/c/exitGameResult").get("code").asInt());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appStoreOpensGameCenterElseMarketElseFails() {
        start(null);
        GameHost.send("/c/openAppStore", new JsonObject());
        assertEquals(0, lastReply("/c/openAppStoreResult").get("code").asInt());
        install("com.bbk.appstore", "market");
        GameHost.send("/c/openAppStore", new JsonObject().add("id", "a.b"));
        assertEquals("打开应用市场应用详情页", lastReply("/c/openAppStoreResult").get("msg").asString());
        Application app = (Application) NorroVia.getApplication();
        assertEquals(Uri.parse("market://details?id=a.b"), shadowOf(app).getNextStartedActivity().getData());
        install("com.vivo.game", "vivogame");
        GameHost.send("/c/openAppStore", new JsonObject());
        assertEquals("打开游戏中心应用详情页", lastReply("/c/openAppStoreResult").get("msg").asString());
        assertEquals("com.vivo.game", shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void applicationOnCreateAndPermissionActivityReachSdkHelper() {
        install("com.vivo.game", "vivogame");
        start(null);                                             // re-runs ApplicationULVivo.onCreate
        assertEquals("1", NorroViaManager.sdkInfo.get("vivoGameCenterMode").asString());
        Intent intent = new Intent().putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.vivo.game"));
        Robolectric.buildActivity(ULSplashActivity.class, intent).setup(); // the launcher started by the game center
        assertTrue(SdkHelper.isGameCenterPrivileged());
    }
}
