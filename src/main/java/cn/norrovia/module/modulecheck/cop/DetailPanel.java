package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norrovia.base.adv.CommLogManager;
import cn.norrovia.module.modulecheck.ViewFactory;

public class DetailPanel extends BasePanel {

    private TextView textView;
    private View rootView = null;

    @Override
    public View createView(Activity context) {
        if (rootView != null) {
            return rootView;
        }

        LinearLayout localLinearLayout = ViewFactory.createRootLayout(context);
        ScrollView scrollView = ViewFactory.createScrollView(context);
        LinearLayout linearLayout = ViewFactory.createLayout(context);

        Button backBtn = ViewFactory.createButton(context, "关闭", ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView(rootView);
            }
        });
        localLinearLayout.addView(backBtn);

        textView = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(20, 30, 20, 0);
        textView.setLayoutParams(lp);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        String strText = CommLogManager.getInstance().getLog().toString();
        if (!TextUtils.isEmpty(strText)) {
            textView.setText(strText);
        }

        linearLayout.addView(textView);
        scrollView.addView(linearLayout);
        localLinearLayout.addView(scrollView);
        rootView = localLinearLayout;

        return rootView;
    }

    public void showText(String str) {
        if (textView != null) {
            textView.setText(str);
        }
    }

}
