/*
 * Shows a cached list of event record summaries taken from ULAccountTask.eventRecords, with one
 * row per fixed event key and a spinner in each row. Each key's value is read as a JSON object
 * whose members are named records. Each record becomes one formatted spinner item.
 */
package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.norrovia.module.modulecheck.ViewFactory;
import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.List;

public class EventCountPanel extends BasePanel {
    private View rootView;

    @Override
    public View createView(Activity activity) {
        // Cached after the first build, so the spinners keep showing the records as they were at
        // that time.
        if (rootView != null) {
            return rootView;
        }
        LinearLayout llRoot = ViewFactory.createRootLayout(activity);
        ScrollView svList = ViewFactory.createScrollView(activity);
        LinearLayout llList = ViewFactory.createLayout(activity);
        Button close = ViewFactory.createButton(activity, "关闭", -1, -2, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView(rootView);
            }
        });
        llRoot.addView(close);
        String[] keys = new String[]{
                "coinChange",
                "commonEvent",
                "levelStart",
                "levelComplete",
                "itemBuy",
                "buyAction",
                "videoPointEvent",
        };
        for (String key : keys) {
            LinearLayout item = ViewFactory.createRowLayout(activity);
            TextView tvKey = ViewFactory.createTextView(activity, key);
            // A missing or non-object value falls back to an empty JSON object, which leads to the
            // placeholder item below.
            JsonObject jo = ULTool.asJsonObject(ULAccountTask.eventRecords.get(key), new JsonObject());
            int count = jo.size();
            String[] items = new String[count];
            List<String> names = jo.names();
            for (int i = 0; i < count; i++) {
                String name = names.get(i);
                JsonObject record = ULTool.asJsonObject(jo.get(names.get(i)),
                        new JsonObject());
                StringBuilder sb = new StringBuilder();
                // The count uses 0 as the asInt fallback. coinChange also shows change and
                // levelComplete also shows time; every other key shows only the count.
                int recordCount = ULTool.asInt(record.get("count"), 0);
                sb.append("【").append(String.format("count=%s", recordCount));
                switch (key) {
                    case "coinChange":
                        int change = ULTool.asInt(record.get("change"), 0);
                        sb.append(",").append(String.format("change=%s", change));
                        break;
                    case "levelComplete":
                        int time = ULTool.asInt(record.get("time"), 0);
                        sb.append(",").append(String.format("time=%s", time));
                        break;
                }
                sb.append("】");

                // For example, a coinChange record named gold with count 3 and change -50 becomes
                // "gold:【count=3,change=-50】".
                items[i] = String.format("%s:%s", name, sb.toString());
            }
            // An empty object would give an empty spinner, so a single "无" item is shown instead.
            if (count == 0) {
                items = new String[]{"无"};
            }
            Spinner spinner = ViewFactory.createSpinner(activity, items,
                    2.0f);
            item.addView(tvKey);
            item.addView(spinner);
            llList.addView(item);
        }
        svList.addView(llList);
        llRoot.addView(svList);
        rootView = llRoot;
        return llRoot;
    }
}
