/*
 * Unchecks the cop test switch when its confirm dialog is cancelled, which runs the switch
 * listener's off branch again.
 */
package cn.norrovia.module.modulecheck.cop;

import android.view.View;

import cn.norrovia.utils.DialogUtil;

class CopCancelCallback implements DialogUtil.OnButtonClickListener {
    CopSwitchListener l;

    CopCancelCallback(CopSwitchListener l) {
        this.l = l;
    }

    @Override
    public void onClick(View view) {
        l.switchView.setChecked(false);
    }
}
