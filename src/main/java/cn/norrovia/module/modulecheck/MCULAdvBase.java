package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.event.bus.EventBus;
import cn.norrovia.base.Logger;
import cn.norrovia.module.modulecheck.cop.BasePanel;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;

/**
 * @文件: MCULAdvBase
 * @描述: 广告模块检测：选择广告类型、输入参数后发送展示事件，显示回调结果
 */
public abstract class MCULAdvBase extends BasePanel {
    private String[] advTypes = new String[0];
    private HashMap<String, String> advTypeMap = new HashMap<>();
    private View rootView;

    public abstract String getSdkName();

    public abstract String getClassName();

    public abstract void loadAdConfig();

    public abstract void release();

    public abstract String getCallbackEvent();

    public abstract String getAdvTitle();

    public abstract String getPlatformName();

    public void setAdvTypes(String[] advTypes) {
        this.advTypes = advTypes;
    }

    public void setAdvTypeMap(HashMap<String, String> advTypeMap) {
        this.advTypeMap = advTypeMap;
    }

    @Override
    public View createView(final Activity activity) {
        if (rootView != null) {
            return rootView;
        }
        loadAdConfig();
        LinearLayout layout = ViewFactory.createLayout(activity);
        layout.addView(ViewFactory.createLabel(activity, getAdvTitle() + "(" + getSdkName() + ")"));
        LinearLayout row = ViewFactory.createRowLayout(activity);
        final Spinner typeSpinner = ViewFactory.createSpinner(activity, advTypes);
        final EditText paramInput = ViewFactory.createEditText(activity, "广告参数", 1, true);
        Button showBtn = ViewFactory.createButton(activity, "展示");
        row.addView(typeSpinner);
        row.addView(paramInput);
        row.addView(showBtn);
        layout.addView(row);
        final TextView resultText = ViewFactory.createTextView(activity, "", ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        layout.addView(resultText);

        showBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = advTypeMap.get(advTypes[typeSpinner.getSelectedItemPosition()]);
                String eventName = "eventShow" + getPlatformName() + type + "Adv";
                JsonObject data = new JsonObject();
                data.set("param", paramInput.getText().toString().trim());
                data.set("isModuleCheck", true);
                Logger.log(getClassName() + " sendEvent:" + eventName + ":" + data);
                resultText.setText(eventName + ":" + data);
                if (!EventBus.getInstance().sendEvent(eventName, data)) {
                    resultText.setText(eventName + ":无模块处理该事件");
                }
            }
        });
        showEventData(activity, getCallbackEvent(), resultText);
        rootView = layout;
        return rootView;
    }
}
