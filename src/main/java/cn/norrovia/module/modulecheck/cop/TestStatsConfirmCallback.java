/*
 * On confirmation, saves the test stats flag along with the address, account id and user id that
 * the panel held when the button was pressed.
 */
package cn.norrovia.module.modulecheck.cop;

import android.view.View;

import cn.norrovia.utils.DialogUtil;
import cn.norrovia.utils.SharedPrefsUtil;

class TestStatsConfirmCallback implements DialogUtil.OnButtonClickListener {
    TestStatsSwitchListener l;

    TestStatsConfirmCallback(TestStatsSwitchListener l) {
        this.l = l;
    }

    @Override
    public void onClick(View view) {
        // All four values go into "ul_mc_config". TestStatsSwitchListener has already checked that
        // the three strings are non-empty before this dialog can appear.
        SharedPrefsUtil.getInstance().putBoolean(l.activity,
                "ul_mc_config", "isTestAccountOpen", true);
        SharedPrefsUtil.getInstance().putString(l.activity,
                "ul_mc_config", "testAccountAddr",
                l.panel.accountAddress);
        SharedPrefsUtil.getInstance().putString(l.activity,
                "ul_mc_config", "testAccountId", l.panel.accountId);
        SharedPrefsUtil.getInstance().putString(l.activity,
                "ul_mc_config", "testUserId", l.panel.userId);

    }
}
