package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

/**
 * @文件: ViewFactory
 * @描述: 模块检测界面控件工厂
 */
public class ViewFactory {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //铺满的面板根布局
    public static LinearLayout createRootLayout(Activity activity) {
        return createLinearLayout(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    //竖直内容布局
    public static LinearLayout createLayout(Activity activity) {
        return createLinearLayout(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static LinearLayout createLinearLayout(Activity activity, int width, int height) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        layout.setBackgroundColor(Color.DKGRAY);
        layout.setClickable(true);
        return layout;
    }

    //水平一行
    public static LinearLayout createRowLayout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    //带边距的水平分组
    public static LinearLayout createGroupLayout(Activity activity) {
        LinearLayout layout = createRowLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp2px(activity, 15), dp2px(activity, 10), dp2px(activity, 15), 0);
        layout.setLayoutParams(lp);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    public static ScrollView createScrollView(Activity activity) {
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(Color.DKGRAY);
        return scrollView;
    }

    public static Button createButton(Activity activity, String text) {
        return createButton(activity, text, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    public static Button createButton(Activity activity, String text, int width, int height, float weight) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextSize(12);
        button.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
        return button;
    }

    public static TextView createTextView(Activity activity, String text) {
        TextView textView = createTextView(activity, text, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public static TextView createTextView(Activity activity, String text, int width, int height, float weight) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
        return textView;
    }

    //分组标题
    public static TextView createLabel(Activity activity, String text) {
        TextView textView = createTextView(activity, text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        textView.setPadding(0, 0, dp2px(activity, 10), 0);
        return textView;
    }

    //占位
    public static View createBlankView(Activity activity) {
        View view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1));
        return view;
    }

    public static EditText createEditText(Activity activity, String hint) {
        return createEditText(activity, hint, 1);
    }

    public static EditText createEditText(Activity activity, String hint, float weight) {
        return createEditText(activity, hint, weight, false);
    }

    public static EditText createEditText(Activity activity, String hint, float weight, boolean singleLine) {
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setTextSize(12);
        editText.setSingleLine(singleLine);
        editText.setTextColor(Color.WHITE);
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return editText;
    }

    public static Spinner createSpinner(Activity activity, String[] items) {
        return createSpinner(activity, items, 1);
    }

    public static Spinner createSpinner(Activity activity, String[] items, float weight) {
        Spinner spinner = new Spinner(activity);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return spinner;
    }

    //开关及其所在的行
    public static Pair<View, Switch> createSwitchRow(Activity activity, String text, float weight) {
        LinearLayout row = createRowLayout(activity);
        row.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        Switch switchView = new Switch(activity);
        switchView.setText(text);
        switchView.setTextColor(Color.WHITE);
        row.addView(switchView);
        return new Pair<View, Switch>(row, switchView);
    }
}
