/*
 * Unchecks the test stats switch when its confirm dialog is cancelled, which makes the switch
 * listener store isTestAccountOpen as false.
 */
package cn.norrovia.module.modulecheck.cop;

import android.view.View;

import cn.norrovia.utils.DialogUtil;

class TestStatsCancelCallback implements DialogUtil.OnButtonClickListener {
    TestStatsSwitchListener l;

    TestStatsCancelCallback(TestStatsSwitchListener l) {
        this.l = l;
    }

    @Override
    public void onClick(View view) {
        l.switchView.setChecked(false);
    }
}
