/*
 * Saves the cop test settings once the user confirms the dialog that opens when the switch is
 * turned on.
 */
package cn.norrovia.module.modulecheck.cop;

import android.view.View;

import cn.norrovia.utils.DialogUtil;
import cn.norrovia.utils.SharedPrefsUtil;

class CopConfirmCallback implements DialogUtil.OnButtonClickListener {
    CopSwitchListener l;

    CopConfirmCallback(CopSwitchListener l) {
        this.l = l;
    }

    @Override
    public void onClick(View view) {
        // The flag and the address both go into the "ul_mc_config" store, and the address is
        // whatever the panel field held at the moment of confirming.
        SharedPrefsUtil.getInstance().putBoolean(l.activity,
                "ul_mc_config", "isTestCopOpen", true);
        SharedPrefsUtil.getInstance().putString(l.activity,
                "ul_mc_config", "testCopAddr",
                l.panel.copAddress);

    }
}
