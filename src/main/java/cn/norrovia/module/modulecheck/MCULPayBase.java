package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.event.bus.EventBus;
import cn.norrovia.base.Logger;
import cn.norrovia.module.modulecheck.cop.BasePanel;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * @文件: MCULPayBase
 * @描述: 支付模块检测：选择计费点发送支付事件，显示支付回调结果
 */
public abstract class MCULPayBase extends BasePanel {
    private View rootView;

    public abstract void init();

    public abstract void release();

    public abstract String getPayCallbackEvent();

    public abstract String getPayInfoKey();

    public abstract String getPayTitle();

    public abstract String getPayEvent();

    @Override
    public View createView(final Activity activity) {
        if (rootView != null) {
            return rootView;
        }
        init();
        LinearLayout layout = ViewFactory.createLayout(activity);
        layout.addView(ViewFactory.createLabel(activity, getPayTitle()));
        LinearLayout row = ViewFactory.createRowLayout(activity);
        final String[] payCodes = ULTool.getConfigObject(getPayInfoKey(), new JsonObject()).names().toArray(new String[0]);
        final Spinner payCodeSpinner = ViewFactory.createSpinner(activity, payCodes);
        Button payBtn = ViewFactory.createButton(activity, "支付");
        row.addView(payCodeSpinner);
        row.addView(payBtn);
        layout.addView(row);
        final TextView resultText = ViewFactory.createTextView(activity, "", ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        layout.addView(resultText);

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payCodes.length == 0) {
                    resultText.setText(getPayInfoKey() + "未配置计费点");
                    return;
                }
                JsonObject data = new JsonObject();
                data.set("payCode", payCodes[payCodeSpinner.getSelectedItemPosition()]);
                Logger.log("MCULPayBase sendEvent:" + getPayEvent() + ":" + data);
                resultText.setText(getPayEvent() + ":" + data);
                EventBus.getInstance().sendEvent(getPayEvent(), data);
            }
        });
        showEventData(activity, getPayCallbackEvent(), resultText);
        rootView = layout;
        return rootView;
    }
}
