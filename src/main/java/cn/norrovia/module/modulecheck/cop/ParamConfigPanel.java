/*
 * Shows the lines returned by ULWebActivity.getParamConfigList in a text view under a close
 * button. Unlike the other panels, it refreshes the text every time the cached view is requested.
 */
package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.base.ULWebActivity;
import cn.norrovia.module.modulecheck.ViewFactory;

import java.util.List;

public class ParamConfigPanel extends BasePanel {
    private TextView paramsText;
    private View rootView;

    /**
     * Ends every entry with a newline; an empty list leaves the text empty. paramsText must
     * already exist when this runs.
     */
    private void refreshText(){
        List<String> paramConfigs = ULWebActivity.getParamConfigList();
        StringBuilder sb = new StringBuilder();
        for (String s: paramConfigs) {
            sb.append(s).append("\n");
        }
        paramsText.setText(sb);
    }

    @Override
    public View createView(final Activity activity) {
        if (rootView != null) {
            // Re-reads the list so the reused view shows the current values.
            refreshText();
            return rootView;
        }
        LinearLayout llRoot = ViewFactory.createLayout(activity);
        LinearLayout llTop = ViewFactory.createRowLayout(activity);
        Button closeBtn = ViewFactory.createButton(activity, "关闭");
        llTop.addView(closeBtn);
        String info = "这里显示参数配置信息";
        paramsText = ViewFactory.createTextView(activity, info,
                -1, -1, 0);
        // Runs right away, so the placeholder text is replaced before the view is shown.
        refreshText();

        llRoot.addView(llTop);
        llRoot.addView(paramsText);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeView(rootView);
            }
        });
        rootView = llRoot;
        return llRoot;
    }
}
