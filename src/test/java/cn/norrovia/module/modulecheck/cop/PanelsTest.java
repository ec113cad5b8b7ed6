package cn.norrovia.module.modulecheck.cop;

import static cn.norrovia.module.modulecheck.ModuleCheckTest.find;
import static cn.norrovia.module.modulecheck.ModuleCheckTest.showFromAdTestRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import cn.norrovia.base.CopDataManager;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULWebActivity;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.module.modulecheck.MCULDefaultLayout;
import cn.norrovia.module.modulecheck.MCULManager;
import cn.norrovia.utils.SharedPrefsUtil;
import testutil.GameHost;
import testutil.LocalServer;

import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    private LocalServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        MCULDefaultLayout.whitelistVerified = false;
        activity = GameHost.start(new JsonObject().add("i_sdk_mc_open", 1)
                .add("s_sdk_mc_whitelist_url", server.url() + "/whitelist").add("s_sdk_mc_cover_cop_url", server.url() + "/cover"));
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void click(View root, String text) {
        find(root, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** opens a panel from the layer's main view (or from root) and returns its view */
    private ViewGroup open(View root, String button) {
        click(root, button);
        ViewGroup container = MCULManager.getContainer();
        return (ViewGroup) container.getChildAt(container.getChildCount() - 1);
    }

    private void type(View root, String hint, String text) {
        for (EditText et : views(root, EditText.class)) {
            if (hint.equals(String.valueOf(et.getHint()))) {
                et.setText(text);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static <T extends View> java.util.List<T> views(View root, Class<T> cls) {
        java.util.List<T> out = new java.util.ArrayList<>();
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
        }
        return out;
    }

    private String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Object pref(String key) {
        return activity.getSharedPreferences("ul_mc_config", 0).getAll().get(key);
    }

    private TextView lastText(View root) {
        java.util.List<TextView> all = views(root, TextView.class);
        return all.get(all.size() - 1);
    }

    @Test
    public void configAndParamPanelsFilterByKeywordAndShowEachCop() {
        ViewGroup config = open(MCULManager.getContainer(), "参数配置");
        type(config, "参数关键词", "MC_OPEN");
        assertEquals("i_sdk_mc_open:1\n", lastText(config).getText().toString());

        ViewGroup param = open(MCULManager.getContainer(), "cop参数");
        type(param, "参数关键词", "mc_open");
        assertEquals("i_sdk_mc_open:1\n", lastText(param).getText().toString());
        click(param, "默认cop");
        assertEquals("i_sdk_mc_open:0\n", lastText(param).getText().toString());
        click(param, "覆盖cop");
        assertEquals("i_sdk_mc_open:1\n", lastText(param).getText().toString());
        click(param, "远程cop");
        assertEquals("", lastText(param).getText().toString());
        click(param, "关闭");
        assertEquals(null, param.getParent());
    }

    @Test
    public void copDebugSavesCityProviderTemplateOnlyWithCity() {
        ViewGroup panel = open(MCULManager.getContainer(), "cop调试");
        Switch debugSwitch = views(panel, Switch.class).get(0);
        debugSwitch.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals("请选择要测试的城市id", alert());
        assertFalse(debugSwitch.isChecked());

        java.util.List<Spinner> spinners = views(panel, Spinner.class);
        spinners.get(0).setSelection(2);
        spinners.get(1).setSelection(1);
        type(panel, "输入cop模板id", "tpl7");
        debugSwitch.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(true, pref("isCopDebugOpen"));
        assertEquals(110000, pref("copDebugCityId"));
        assertEquals(2, pref("copDebugProviderId"));
        assertEquals("tpl7", pref("copDebugTemplateId"));
    }

    @Test
    public void coverCopAndPayDebugOnlyAfterWhitelistCheck() {
        ViewGroup panel = open(MCULManager.getContainer(), "cop调试");
        click(panel, "cop覆盖");
        assertEquals("请先验证并通过白名单校验", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ((View) find(panel, "支付调试").getParent()).getVisibility());
        assertEquals(0, server.hits.size());

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "mc-device");
        server.response = "{\"code\":0,\"data\":[\"other-device\"]}";
        click(MCULManager.getContainer(), "白名单校验");
        server.awaitHits(1);
        LocalServer.waitFor(() -> find(MCULManager.getContainer(), "不在白名单中:mc-device") != null);
        assertFalse(MCULDefaultLayout.whitelistVerified);
        server.response = "{\"code\":0,\"data\":[\"mc-device\"]}";
        click(MCULManager.getContainer(), "白名单校验");
        assertTrue(LocalServer.waitFor(() -> MCULDefaultLayout.whitelistVerified));
        assertEquals("/whitelist/", server.hits.get(1).path);

        server.response = "{\"code\":0,\"data\":{\"s_mc_cover\":\"on\"}}";
        click(panel, "cop覆盖");
        assertTrue(LocalServer.waitFor(() -> CopDataManager.getCoverCop().get("s_mc_cover") != null));
        assertEquals("gameId=10001", server.hits.get(2).query);
        assertTrue(LocalServer.waitFor(() -> "覆盖COP设置成功，将在下次启动游戏时生效".equals(ShadowToast.getTextOfLatestToast())));
        click(panel, "取消cop覆盖");
        assertNull(CopDataManager.getCoverCop());
        assertEquals("覆盖COP已关闭，将在下次启动游戏时生效", ShadowToast.getTextOfLatestToast());

        panel = open(MCULManager.getContainer(), "cop调试");
        assertEquals(View.VISIBLE, ((View) find(panel, "支付调试").getParent()).getVisibility());
        type(panel, "价格（分）", "1");
        click(panel, "保存");
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, pref("debugPayPrice"));
    }

    @Test
    public void testCopAndTestStatsSaveSwitchesAndAddressesBehindConfirm() {
        SharedPrefsUtil.getInstance().putString(activity, "ul_mc_config", "testCopAddr", server.url() + "/saved");
        ViewGroup cop = open(open(MCULManager.getContainer(), "cop调试"), "测试cop");
        Switch copSwitch = views(cop, Switch.class).get(0);
        copSwitch.setChecked(true); // the stored address, unedited
        ShadowLooper.idleMainLooper();
        assertTrue(alert(), alert().endsWith(server.url() + "/saved"));
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        type(cop, "输入测试cop地址", "");
        copSwitch.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals("测试地址不能为空", alert());
        assertFalse(copSwitch.isChecked());
        type(cop, "输入测试cop地址", server.url() + "/testcop");
        copSwitch.setChecked(true);
        ShadowLooper.idleMainLooper();
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(copSwitch.isChecked());
        copSwitch.setChecked(true);
        ShadowLooper.idleMainLooper();
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(true, pref("isTestCopOpen"));
        assertEquals(server.url() + "/testcop", pref("testCopAddr"));

        ViewGroup stats = open(MCULManager.getContainer(), "测试统计");
        Switch statsSwitch = views(stats, Switch.class).get(0);
        type(stats, "输入测试统计地址", server.url() + "/account");
        type(stats, "输入测试统计id", "");
        statsSwitch.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals("测试id不能为空", alert());
        type(stats, "输入测试统计id", "acc1");
        type(stats, "输入测试用户id", "user1");
        statsSwitch.setChecked(true);
        ShadowLooper.idleMainLooper();
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(true, pref("isTestAccountOpen"));
        assertEquals(server.url() + "/account", pref("testAccountAddr"));
        assertEquals("acc1", pref("testAccountId"));
        assertEquals("user1", pref("testUserId"));
    }

    @Test
    public void pagedLogPanelPagesTheJsonRpcLog() {
        while (NorroViaManager.getCommunicationLogs().size() > 0) {
            NorroViaManager.getCommunicationLogs().remove(0);
        }
        for (int i = 0; i < 25; i++) {
            NorroViaManager.JsonRpcCall("/c/mc" + i, new JsonObject());
        }
        ShadowLooper.idleMainLooper();
        ViewGroup panel = open(MCULManager.getContainer(), "通信日志");
        ListView list = views(panel, ListView.class).get(0);
        EditText page = views(panel, EditText.class).get(0);
        click(panel, "上页");
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        click(panel, "下页");
        assertEquals("2", page.getText().toString());
        click(panel, "尾页");
        assertEquals("3", page.getText().toString());
        assertEquals(5, list.getAdapter().getCount());
        View item = list.getAdapter().getView(0, null, list);
        assertTrue(find(item, "cmd:/c/mc20") != null);
        assertTrue(find(panel, "共3页") != null);
        click(panel, "下页");
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        page.setText("9");
        click(panel, "跳转");
        assertEquals("请输入正确的页码", ShadowToast.getTextOfLatestToast());
        page.setText("2");
        click(panel, "跳转");
        assertEquals(10, list.getAdapter().getCount());
        click(panel, "首页");
        assertEquals("1", page.getText().toString());
    }

    @Test
    public void adLogPanelShowsTheCurrentLogEachTimeItOpens() {
        String entry = "ULAdvVivoInter_inter001 | showSuccess";
        showFromAdTestRow(1, "inter001"); // 插屏
        ViewGroup panel = open(MCULManager.getContainer(), "广告日志");
        String first = views(panel, TextView.class).get(1).getText().toString();
        assertTrue(first.contains(entry));
        click(panel, "关闭");
        showFromAdTestRow(1, "inter001"); // 插屏
        String log = CommLogManager.getInstance().getLog().toString();
        assertTrue(log.lastIndexOf(entry) >= first.length()); // the second show's entry
        assertEquals(log, views(open(MCULManager.getContainer(), "广告日志"), TextView.class).get(1).getText().toString());
    }

    @Test
    public void detailInfoParamConfigAndEventCountPanelsShowTheirFacts() {
        CommLogManager.getInstance().addLog("mc-log-line");
        assertTrue(views(open(MCULManager.getContainer(), "广告日志"), TextView.class).get(1).getText().toString().contains("mc-log-line"));

        String info = lastText(open(MCULManager.getContainer(), "环境信息")).getText().toString();
        assertTrue(info, info.contains("Package Name:cn.norrovia.vivo;"));

        Robolectric.buildActivity(ULWebActivity.class, new Intent().putExtra("url", server.url() + "/page?a=1&b=2")).setup();
        assertEquals("a=1\nb=2\n", lastText(open(MCULManager.getContainer(), "网页参数")).getText().toString());

        JsonObject coin = new JsonObject().add("type", "coinChange").add("name", "gold").add("change", 5);
        GameHost.send("/c/ULAccountTask", coin);
        GameHost.send("/c/ULAccountTask", coin);
        ViewGroup counts = open(MCULManager.getContainer(), "事件统计");
        assertEquals("gold:【count=2,change=10】", views(counts, Spinner.class).get(0).getSelectedItem());
    }
}
