package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.device.HttpRequester;
import cn.norrovia.base.Logger;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.module.modulecheck.cop.BasePanel;
import cn.norrovia.module.modulecheck.cop.ConfigPanel;
import cn.norrovia.module.modulecheck.cop.CopDebugPanel;
import cn.norrovia.module.modulecheck.cop.DetailPanel;
import cn.norrovia.module.modulecheck.cop.EventCountPanel;
import cn.norrovia.module.modulecheck.cop.InfoPanel;
import cn.norrovia.module.modulecheck.cop.PagedLogPanel;
import cn.norrovia.module.modulecheck.cop.ParamConfigPanel;
import cn.norrovia.module.modulecheck.cop.ParamPanel;
import cn.norrovia.module.modulecheck.cop.TestStatsPanel;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * @文件: MCULDefaultLayout
 * @描述: 模块检测主界面：白名单校验、各检测面板入口、各模块的检测视图
 */
public class MCULDefaultLayout {
    private static final String TAG = "MCULDefaultLayout";

    //白名单校验结果，只由checkWhitelist设置
    public static boolean whitelistVerified = false;

    private LinearLayout moduleLayout;
    private View rootView;

    private void addPanelButton(final Activity activity, LinearLayout row, String text, final BasePanel panel) {
        Button button = ViewFactory.createButton(activity, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = panel.createView(activity);
                if (panel instanceof DetailPanel) {
                    ((DetailPanel) panel).showText(CommLogManager.getInstance().getLog().toString());
                }
                if (view.getParent() == null) {
                    MCULManager.getContainer().addView(view);
                }
            }
        });
        row.addView(button);
    }

    //向白名单服务器请求白名单，本机设备id在其中才算通过
    private void checkWhitelist(final Activity activity, final TextView statusText) {
        final String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> params = new HashMap<>();
        params.put("gameId", ULConfig.getGameId());
        HttpRequester.HttpRequest request = new HttpRequester.HttpRequest(ULTool.getConfigString("s_sdk_mc_whitelist_url", ""), null, params, HttpRequester.HttpMethod.GET);
        HttpRequester.send(request, new HttpRequester.ResultCallback.JsonCallback() {
            @Override
            public void onResult(JsonValue value) {
                JsonArray ids = ULTool.getJsonArray(value.asObject(), "data", new JsonArray());
                final boolean verified = deviceId != null && ids.values().contains(Json.value(deviceId));
                Logger.log(TAG + " whitelist:" + verified);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        whitelistVerified = verified;
                        statusText.setText(verified ? "白名单校验通过" : "不在白名单中:" + deviceId);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText("白名单校验失败:" + message);
                    }
                });
            }
        });
    }

    public View createView(final Activity activity) {
        if (rootView != null) {
            return rootView;
        }
        ScrollView scrollView = ViewFactory.createScrollView(activity);
        LinearLayout linearLayout = ViewFactory.createLayout(activity);

        LinearLayout whitelistRow = ViewFactory.createRowLayout(activity);
        final TextView statusText = ViewFactory.createTextView(activity, whitelistVerified ? "白名单校验通过" : "未校验白名单");
        Button whitelistBtn = ViewFactory.createButton(activity, "白名单校验");
        whitelistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWhitelist(activity, statusText);
            }
        });
        whitelistRow.addView(whitelistBtn);
        whitelistRow.addView(statusText);
        linearLayout.addView(whitelistRow);

        LinearLayout row1 = ViewFactory.createRowLayout(activity);
        addPanelButton(activity, row1, "参数配置", new ConfigPanel());
        addPanelButton(activity, row1, "cop参数", new ParamPanel());
        addPanelButton(activity, row1, "cop调试", new CopDebugPanel());
        LinearLayout row2 = ViewFactory.createRowLayout(activity);
        addPanelButton(activity, row2, "测试统计", new TestStatsPanel());
        addPanelButton(activity, row2, "通信日志", new PagedLogPanel());
        addPanelButton(activity, row2, "广告日志", new DetailPanel());
        LinearLayout row3 = ViewFactory.createRowLayout(activity);
        addPanelButton(activity, row3, "环境信息", new InfoPanel());
        addPanelButton(activity, row3, "网页参数", new ParamConfigPanel());
        addPanelButton(activity, row3, "事件统计", new EventCountPanel());
        linearLayout.addView(row1);
        linearLayout.addView(row2);
        linearLayout.addView(row3);

        moduleLayout = ViewFactory.createLayout(activity);
        linearLayout.addView(moduleLayout);
        scrollView.addView(linearLayout);
        rootView = scrollView;
        return rootView;
    }

    //各模块的检测视图
    public void addModuleView(View view) {
        moduleLayout.addView(view);
    }
}
