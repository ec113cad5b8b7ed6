/*
 * Builds, once per instance, a panel that shows one of four cop JSON objects from CopConfig
 * (default, remote, overwrite or effective) as "name:value" lines, filtered by a case-insensitive
 * name search. The mode field records which object is shown. Each of the four mode buttons
 * recolors the buttons so the chosen one is red, stores its mode and re-renders. The text watcher
 * re-renders with the stored mode, so the filter keeps applying after a switch. showByMode picks
 * the object, and showJsonData filters and formats it into tipsView.
 */
package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.base.CopConfig;
import cn.norrovia.module.modulecheck.ViewFactory;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Iterator;

public class ParamPanel extends BasePanel {

    /**
     * Cached root view; createView returns it on later calls, and the close button passes it to
     * closeView.
     */
    private View mChild;
    private EditText editText;

    //cop显示模式；SHOW_DEFAULT（1）:默认  SHOW_REMOTE（2）:远程  SHOW_OVERWRITE（3）:覆盖  SHOW_EFFECTIVE（4）:生效
    private static final int SHOW_DEFAULT = 0x01;
    private static final int SHOW_REMOTE = 0x02;
    private static final int SHOW_OVERWRITE = 0x03;
    private static final int SHOW_EFFECTIVE = 0x04;
    /**
     * Starts at effective, matching the button highlighted first in createView; only the mode
     * button listeners change it.
     */
    private int mode = SHOW_EFFECTIVE;

    private Button btnDefault;
    private Button btnRemote;
    private Button btnOverwrite;
    private Button btnEffective;
    private TextView tipsView;


    /**
     * Strings are written without JSON quotes via asString; any other value, including arrays and
     * objects, is written as its JSON text.
     */
    private void appendJsonMember(StringBuilder stringBuilder, JsonObject.Member member) {
        JsonValue value = member.getValue();
        if (value.isString())
            stringBuilder.append(String.format("%s:%s\n", member.getName(), value.asString()));
        else
            stringBuilder.append(String.format("%s:%s\n", member.getName(), value.toString()));
    }

    //第一个按钮标红，其余按钮为黑色
    private void setButtonTextColor(Button... buttons) {
        // The first argument turns red and the rest black, so callers list the selected button
        // first; passing btnRemote first gives a red remote button and three black ones.
        for (int i = 0; i < buttons.length; i++) {
            if (i == 0)
                buttons[i].setTextColor(Color.RED);
            else
                buttons[i].setTextColor(Color.BLACK);
        }
    }

    private void showJsonData(JsonObject jsonObject) {
        // A missing object clears the display, so switching to a mode with no data leaves no stale
        // text from the previous mode.
        if (jsonObject == null) {
            tipsView.setText("");
            return;
        }
        String or = editText.getText().toString().toLowerCase();
        //得到能婉容枚举的集合对象
        Iterator<JsonObject.Member> iter = jsonObject.iterator();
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
        // Commas become a comma plus a line break so long array or object values wrap, e.g. [1,2]
        // shows as "[1," then "2]".
        tipsView.setText(stringBuilder.toString().replace(",", ",\n"));
    }

    private void showByMode(int mode) {
        // A mode outside the four constants matches no case and leaves tipsView as it was.
        switch (mode) {
            case SHOW_EFFECTIVE:
                showJsonData(CopConfig.getEffectiveCop());
                break;
            case SHOW_DEFAULT:
                showJsonData(CopConfig.getDefaultCop());
                break;
            case SHOW_REMOTE:
                showJsonData(CopConfig.getRemoteCop());
                break;
            case SHOW_OVERWRITE:
                showJsonData(CopConfig.getOverwriteCop());
                break;
        }
    }

    @Override
    public View createView(final Activity activity) {
        View view = mChild;
        if (view != null)
            return view;
        //创建线性布局的父容器
        LinearLayout linearLayout = ViewFactory.createRootLayout(activity);
        //创建第一个流式布局容器类
        LinearLayout lineOperation = ViewFactory.createRowLayout(activity);

        editText = ViewFactory.createEditText(activity, "参数关键词", 1.0f, true);

        Button btnClose = ViewFactory.createButton(activity, "关闭");
        //把输入框和关闭按钮放到第一个布局容器里
        lineOperation.addView(editText);
        lineOperation.addView(btnClose);

        //创建第二个流式布局容器
        LinearLayout lineCop = ViewFactory.createRowLayout(activity);
        btnDefault = ViewFactory.createButton(activity, "默认cop");
        btnRemote = ViewFactory.createButton(activity, "远程cop");
        btnOverwrite = ViewFactory.createButton(activity, "覆盖cop");
        btnEffective = ViewFactory.createButton(activity, "生效cop(默)");

        // Effective goes first so it starts red, in step with the initial mode.
        setButtonTextColor(btnEffective, btnDefault, btnRemote, btnOverwrite);

        //cop模式按钮放到第二个布局容器里
        lineCop.addView(btnDefault);
        lineCop.addView(btnRemote);
        lineCop.addView(btnOverwrite);
        lineCop.addView(btnEffective);

        //创建显示参数信息的文本框
        tipsView = ViewFactory.createTextView(activity, "这里显示参数配置信息", -1, -1, 0f);

        // The initial render uses the stored mode; it needs editText and tipsView created above,
        // and it runs before the watcher is attached.
        showByMode(mode);

        linearLayout.addView(lineOperation);
        linearLayout.addView(lineCop);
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
                //判断是什么状态，按状态显示，为切换按钮做准备。
                showByMode(mode);
            }
        });
        //关闭按钮
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeView(mChild);
            }
        });

        //默认
        btnDefault.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Recoloring, storing the mode and rendering keep the highlight, mode and display
                // in step; each mode button below repeats these three steps with its own button
                // listed first.
                setButtonTextColor(btnDefault, btnRemote, btnEffective, btnOverwrite);
                mode = SHOW_DEFAULT;
                showByMode(mode);
            }
        });

        //远程
        btnRemote.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setButtonTextColor(btnRemote, btnDefault, btnEffective, btnOverwrite);
                mode = SHOW_REMOTE;
                showByMode(mode);
            }
        });

        //覆盖
        btnOverwrite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setButtonTextColor(btnOverwrite, btnRemote, btnDefault, btnEffective);
                mode = SHOW_OVERWRITE;
                showByMode(mode);
            }
        });

        //生效
        btnEffective.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setButtonTextColor(btnEffective, btnDefault, btnRemote, btnOverwrite);
                mode = SHOW_EFFECTIVE;
                showByMode(mode);

            }
        });
        // Stored only after all listeners are set; the close listener reads mChild at click time,
        // so it sees this value.
        mChild = linearLayout;
        return mChild;
    }

}
