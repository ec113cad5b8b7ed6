/*
 * Builds and caches a debug view for the cop test settings kept in the "ul_mc_config" preferences,
 * holding a switch and an address field. The field's watcher keeps copAddress in step with the
 * text. CopSwitchListener checks that value when the switch is turned on, and CopConfirmCallback
 * stores it.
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
import cn.norrovia.utils.SharedPrefsUtil;

public class CopTestPanel extends BasePanel {
    private View rootView;

    @Override
    public View createView(final Activity activity) {
        // The view is built once and then reused, so later calls show the widgets as they were
        // left and do not re-read the preferences.
        if (rootView != null) {
            return rootView;
        }
        boolean isCopOpen = SharedPrefsUtil.getInstance().getBoolean(activity, "ul_mc_config",
                "isTestCopOpen", false);
        String copAddr = SharedPrefsUtil.getInstance().getString(activity, "ul_mc_config",
                "testCopAddr",
                "http://192.168.1.101/android/getdatadebug/");
        // Seeds the shared field with the stored address, so the switch listener has a value even
        // if the user never edits the text.
        copAddress = copAddr;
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

        LinearLayout llTestCopOpen = ViewFactory.createRowLayout(activity);
        TextView tvIsTestCopOpen = ViewFactory.createTextView(activity, "测试cop");
        tvIsTestCopOpen.setGravity(Gravity.LEFT);
        Pair<View, Switch> pairCopOpen = ViewFactory.createSwitchRow(activity, "测试cop开关", 1);
        Switch swCopSwitch = pairCopOpen.second;
        // Set before the listener is attached, so restoring the saved state does not open the
        // confirm dialog.
        swCopSwitch.setChecked(isCopOpen);
        swCopSwitch.setOnCheckedChangeListener(new CopSwitchListener(this, activity, swCopSwitch));
        llTestCopOpen.addView(tvIsTestCopOpen);
        llTestCopOpen.addView(pairCopOpen.first);

        LinearLayout llTestCopAddress = ViewFactory.createRowLayout(activity);
        TextView tvTestCopAddressTip = ViewFactory.createTextView(activity, "测试cop地址");
        tvTestCopAddressTip.setGravity(Gravity.LEFT);
        EditText et = ViewFactory.createEditText(activity,
                "输入测试cop地址", 3);
        et.setBackgroundColor(Color.WHITE);
        et.setTextColor(Color.BLACK);
        // Also set before the watcher is added, so the initial text does not pass through it.
        et.setText(copAddr);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This receives the text as it was before the edit; onTextChanged then overwrites
                // it with the text after the edit.
                copAddress = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                copAddress = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        llTestCopAddress.addView(tvTestCopAddressTip);
        llTestCopAddress.addView(et);

        rootLayout.addView(llTestCopOpen);
        rootLayout.addView(llTestCopAddress);
        rootScroll.addView(rootLayout);
        rootView = rootScroll;
        return rootView;
    }

    /**
     * Read by CopSwitchListener and CopConfirmCallback; createView replaces this default with the
     * stored address or the default passed to getString.
     */
    String copAddress = "http://192.168.1.101/android/getdatadebug/";
}
