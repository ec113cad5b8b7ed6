/*
 * Builds and caches a debug view for the test statistics settings: an on/off switch and three text
 * fields for the address, account id and user id. All of them are backed by the "ul_mc_config"
 * preferences, with ULAccountTask defaults. Each field copies its text into accountAddress,
 * accountId or userId, which TestStatsSwitchListener checks and TestStatsConfirmCallback stores.
 * While the switch is on, every non-empty edit is also written to preferences at once, with no
 * second confirmation. While it is off, edits stay in memory until the switch is turned on and
 * confirmed.
 */
package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import cn.norrovia.module.modulecheck.ViewFactory;
import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.utils.SharedPrefsUtil;

public class TestStatsPanel extends BasePanel {
    private View rootView;

    @Override
    public View createView(Activity activity) {
        // Reused after the first build, so the stored values are read only once per panel
        // instance.
        if (rootView != null) {
            return rootView;
        }
        boolean isTestAccountOpen = SharedPrefsUtil.getInstance().getBoolean(activity, "ul_mc_config", "isTestAccountOpen",
                false);
        String testAccountAddr = SharedPrefsUtil.getInstance().getString(activity, "ul_mc_config",
                "testAccountAddr", ULAccountTask.defaultTestAccountAddr);
        String testAccountId = SharedPrefsUtil.getInstance().getString(activity, "ul_mc_config",
                "testAccountId", ULAccountTask.defaultTestAccountId);
        String testUserId = SharedPrefsUtil.getInstance().getString(activity, "ul_mc_config",
                "testUserId", ULAccountTask.defaultTestUserId);

        // Seeds the fields so that turning the switch on before any edit still checks against the
        // stored or default values.
        accountAddress = testAccountAddr;
        accountId = testAccountId;
        userId = testUserId;
        ScrollView rootScroll = ViewFactory.createScrollView(activity);
        LinearLayout rootLayout = ViewFactory.createLinearLayout(activity, -1, -1);

        Button closeBtn = ViewFactory.createButton(activity, "关闭", -1, -2,
                0);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView(rootView);
            }
        });
        rootLayout.addView(closeBtn);

        // 测试统计功能开关
        LinearLayout llTestAccountOpen = ViewFactory.createRowLayout(activity);
        TextView tvTestAccountOpen = ViewFactory.createTextView(activity, "测试统计");
        tvTestAccountOpen.setGravity(Gravity.LEFT);
        Pair<View, Switch> pairTestStats = ViewFactory.createSwitchRow(activity, "测试统计开关", 1);
        Switch swTestStatsSwitch = pairTestStats.second;
        // Restored before the listener is attached, so the saved state does not trigger the checks
        // or the dialog.
        swTestStatsSwitch.setChecked(isTestAccountOpen);
        swTestStatsSwitch.setOnCheckedChangeListener(new TestStatsSwitchListener(this, activity,
                swTestStatsSwitch));
        llTestAccountOpen.addView(tvTestAccountOpen);
        llTestAccountOpen.addView(ViewFactory.createBlankView(activity));
        llTestAccountOpen.addView(pairTestStats.first);

        // 测试账号地址
        LinearLayout llTestAddress = ViewFactory.createRowLayout(activity);
        TextView tvTestAddressTitle = ViewFactory.createTextView(activity, "测试统计地址");
        tvTestAddressTitle.setGravity(Gravity.LEFT);
        EditText etTestAddress = ViewFactory.createEditText(activity,
                "输入测试统计地址", 3);
        etTestAddress.setBackgroundColor(Color.WHITE);
        etTestAddress.setTextColor(Color.BLACK);
        // Set before the watcher is added, so the initial text is not written back to preferences.
        etTestAddress.setText(testAccountAddr);
        etTestAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accountAddress = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accountAddress = charSequence.toString();
                // Only non-empty text is saved while the switch is on. Clearing the field keeps
                // the last stored address in preferences, while the field and accountAddress
                // become empty, and an empty accountAddress stops the switch from being turned on
                // again.
                if (swTestStatsSwitch.isChecked() && !"".equals(accountAddress)) {
                    SharedPrefsUtil.getInstance().putString(activity,
                            "ul_mc_config", "testAccountAddr", accountAddress);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        llTestAddress.addView(tvTestAddressTitle);
        llTestAddress.addView(etTestAddress);

        // 测试accountId
        LinearLayout llAccountId = ViewFactory.createRowLayout(activity);
        TextView tvAccountIdTitle = ViewFactory.createTextView(activity, "测试统计id");
        tvAccountIdTitle.setGravity(Gravity.LEFT);
        EditText etAccountId = ViewFactory.createEditText(activity,
                "输入测试统计id", 3);
        etAccountId.setText(testAccountId);
        etAccountId.setBackgroundColor(Color.WHITE);
        etAccountId.setTextColor(Color.BLACK);
        etAccountId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                accountId = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Follows the same rule as the address: the field is updated on every edit and
                // saved only when the switch is on and the text is non-empty.
                accountId = charSequence.toString();
                if (swTestStatsSwitch.isChecked() && !"".equals(accountId)) {
                    SharedPrefsUtil.getInstance().putString(activity,
                            "ul_mc_config", "testAccountId", accountId);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        llAccountId.addView(tvAccountIdTitle);
        llAccountId.addView(etAccountId);

        // 测试userId
        LinearLayout llUserId = ViewFactory.createRowLayout(activity);
        TextView tvUserIdTitle = ViewFactory.createTextView(activity, "测试用户id");
        tvUserIdTitle.setGravity(Gravity.LEFT);
        EditText etUserId = ViewFactory.createEditText(activity,
                "输入测试用户id", 3);
        etUserId.setText(testUserId);
        etUserId.setBackgroundColor(Color.WHITE);
        etUserId.setTextColor(Color.BLACK);
        // Unlike the other two watchers, userId is updated only in onTextChanged, which already
        // has the text after the edit.
        etUserId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                userId = charSequence.toString();
                // For example, with the switch on, typing "42" stores "4" and then "42". Deleting
                // both characters then stores "4" on the first delete and skips the empty text, so
                // "4" stays stored.
                if (swTestStatsSwitch.isChecked() && !"".equals(userId)) {
                    SharedPrefsUtil.getInstance().putString(activity,
                            "ul_mc_config", "testUserId", userId);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        llUserId.addView(tvUserIdTitle);
        llUserId.addView(etUserId);

        rootLayout.addView(llTestAccountOpen);
        rootLayout.addView(llTestAddress);
        rootLayout.addView(llAccountId);
        rootLayout.addView(llUserId);
        rootScroll.addView(rootLayout);
        rootView = rootScroll;
        return rootView;
    }

    /**
     * These stay null until createView runs, which is why TestStatsSwitchListener checks them for
     * null as well as for empty.
     */
    String accountAddress;
    String accountId;
    String userId;
}
