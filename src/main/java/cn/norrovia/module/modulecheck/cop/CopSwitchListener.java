/*
 * Handles the cop test switch. Turning it on checks the panel's address and then asks for
 * confirmation, with CopCancelCallback and CopConfirmCallback as the two buttons. Turning it off
 * stores isTestCopOpen as false straight away.
 */
package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.norrovia.utils.DialogUtil;
import cn.norrovia.utils.SharedPrefsUtil;
import cn.norrovia.utils.ULTool;

class CopSwitchListener implements CompoundButton.OnCheckedChangeListener {
    CopTestPanel panel;
    Activity activity;
    Switch switchView;

    CopSwitchListener(CopTestPanel panel, Activity activity, Switch swCopSwitch) {
        this.panel = panel;
        this.activity = activity;
        this.switchView = swCopSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
        if (isOpen) {
            if (panel.copAddress == null || "".equals(panel.copAddress)) {
                ULTool.showAlertDialog(activity, "测试界面", "测试地址不能为空");
                // Unchecking here fires this listener again with false, so the else branch also
                // stores isTestCopOpen as false.
                switchView.setChecked(false);
                return;
            }
            // Nothing is saved at this point; the flag and the address are written only when the
            // confirm button is pressed.
            DialogUtil.getInstance().showConfirmDialog(activity, "开启测试cop功能，会修改cop请求地址，修改将在下次启动时生效,请检查测试地址：" + panel.copAddress,
                    "取消", "确定", new CopCancelCallback(this), new CopConfirmCallback(this));
        } else {
            SharedPrefsUtil.getInstance().putBoolean(activity,
                    "ul_mc_config", "isTestCopOpen", false);
        }

    }
}
