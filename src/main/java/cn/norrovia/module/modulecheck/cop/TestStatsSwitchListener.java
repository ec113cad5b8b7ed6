/*
 * Handles the test stats switch. Turning it on checks the panel's address, account id and user id
 * in that order. If all three are non-empty, it asks for confirmation with TestStatsCancelCallback
 * and TestStatsConfirmCallback. Turning it off stores isTestAccountOpen as false straight away.
 */
package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.norrovia.utils.DialogUtil;
import cn.norrovia.utils.SharedPrefsUtil;
import cn.norrovia.utils.ULTool;

class TestStatsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    TestStatsPanel panel;
    Activity activity;
    Switch switchView;

    TestStatsSwitchListener(TestStatsPanel panel, Activity activity, Switch swTestStatsSwitch) {
        this.panel = panel;
        this.activity = activity;
        this.switchView = swTestStatsSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
        if (isOpen) {
            if (panel.accountAddress == null || "".equals(panel.accountAddress)) {
                ULTool.showAlertDialog(activity, "测试界面", "测试地址不能为空");
                // Unchecking calls this method again with false, so a failed check also stores the
                // flag as false; only the first empty value is reported.
                switchView.setChecked(false);
                return;
            }
            if (panel.accountId == null || "".equals(panel.accountId)) {
                ULTool.showAlertDialog(activity, "测试界面", "测试id不能为空");
                switchView.setChecked(false);
                return;
            }
            if (panel.userId == null || "".equals(panel.userId)) {
                ULTool.showAlertDialog(activity, "测试界面", "测试用户id不能为空");
                switchView.setChecked(false);
                return;
            }
            // The message shows the address and the account id but not the user id. Nothing is
            // stored until the confirm button is pressed.
            DialogUtil.getInstance().showConfirmDialog(activity, "开启测试统计功能，会将数据上传至测试服务器，请谨慎开启，策略将在下次启动时生效,请检查测试地址：" +
                            panel.accountAddress + ";测试id：" + panel.accountId,
                    "取消", "确定", new TestStatsCancelCallback(this),
                    new TestStatsConfirmCallback(this));
        } else {
            SharedPrefsUtil.getInstance().putBoolean(activity,
                    "ul_mc_config", "isTestAccountOpen", false);
        }

    }
}
