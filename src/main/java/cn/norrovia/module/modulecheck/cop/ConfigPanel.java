/*
 * Builds, once per instance, a panel that lists the members of ULConfig.getConfigJson() as
 * "name:value" lines, with a text box that narrows the list to members whose name contains the
 * typed text, ignoring case. createView lays out the views through ViewFactory, renders the list
 * once, and then re-renders it after every text change. The root view is cached in mChild, and the
 * close button hands it to closeView.
 */
package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.base.ULConfig;
import cn.norrovia.module.modulecheck.ViewFactory;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Iterator;

public class ConfigPanel extends BasePanel {

    /**
     * Root view built by createView; once set, later createView calls return it without rebuilding
     * or re-rendering.
     */
    private View mChild;
    private EditText editText;//输入区
    private TextView tipsView;//显示区

    /**
     * String values go through asString, so they show without JSON quotes; any other value uses
     * its JSON text, e.g. a string "abc" gives "key:abc" and the number 3 gives "key:3".
     */
    private void appendJsonMember(StringBuilder stringBuilder, JsonObject.Member member) {
        JsonValue value = member.getValue();
        if (value.isString())
            stringBuilder.append(String.format("%s:%s\n", member.getName(), value.asString()));
        else
            stringBuilder.append(String.format("%s:%s\n", member.getName(), value.toString()));

    }

    private void showJsonData() {
        // With no config the method returns without touching tipsView, so the panel keeps whatever
        // it showed before.
        if (ULConfig.getConfigJson() == null) {
            return;
        }
        String or = editText.getText().toString().toLowerCase();
        //得到能婉容枚举的集合对象
        Iterator<JsonObject.Member> iter = ULConfig.getConfigJson().iterator();
        StringBuilder stringBuilder;//可变字符串，拼接字符串就用它！！！
        stringBuilder = new StringBuilder();
        //while(循环条件)   循环条件是一个布尔值
        if (or != null && !or.isEmpty()) {
            while (iter.hasNext()) {
                JsonObject.Member member = iter.next();//把iter集合往下走 ，用json对象的成员对象来接收它
                if (member.getName().toLowerCase().contains(or)) {
                    appendJsonMember(stringBuilder, member);
                }
            }
        } else {
            while (iter.hasNext()) {
                JsonObject.Member member = iter.next();//把iter集合往下走 ，用json对象的成员对象来接收它
                appendJsonMember(stringBuilder, member);
            }
        }
        // Every comma becomes a comma plus a line break, so an array value [1,2] shows as "[1,"
        // and "2]" on two lines; commas inside string values are split the same way.
        tipsView.setText(stringBuilder.toString().replace(",", ",\n"));
    }

    @Override
    public View createView(final Activity activity) {
        View view = mChild;
        if (view != null)
            return view;
        //创建线性布局的父容器
        LinearLayout linearLayout = ViewFactory.createRootLayout(activity);
        LinearLayout layout3 = ViewFactory.createRowLayout(activity);

        editText = ViewFactory.createEditText(activity, "参数关键词", 1.0f, true);
        Button btnClose3 = ViewFactory.createButton(activity, "关闭");
        layout3.addView(editText);
        layout3.addView(btnClose3);

        tipsView = ViewFactory.createTextView(activity, "这里显示参数配置信息", -1, -1, 0f);

        // Runs only after editText and tipsView exist, since it reads one and writes the other;
        // the watcher is not attached yet, so this call gives the first render.
        showJsonData();

        linearLayout.addView(layout3);
        linearLayout.addView(tipsView);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //按关键词刷新显示
                showJsonData();
            }
        });
        //关闭按钮
        btnClose3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeView(mChild);
            }
        });
        mChild = linearLayout;
        return mChild;
    }
}
