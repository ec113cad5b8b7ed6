package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.module.modulecheck.ViewFactory;
import cn.norrovia.utils.ResUtils;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class PagedLogPanel extends BasePanel {

    private ListView listView;
    private LogAdapter adapter;
    private TextView pageText;
    private Button homePageBtn;
    private Button prevBtn;
    private EditText inputText;
    private Button jumpBtn;
    private Button nextBtn;
    private Button lastBtn;
    //记录log展开状态
    private Map<Integer, Boolean> logStateMap = new HashMap<>();
    private View rootView = null;

    @Override
    public View createView(final Activity activity) {
        if (rootView != null) {
            return rootView;
        }

        final LinearLayout linearLayout = ViewFactory.createLayout(activity);

        Button backBtn = ViewFactory.createButton(activity, "关闭", ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView(rootView);
            }
        });
        linearLayout.addView(backBtn);
        listView = new ListView(activity);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        adapter = new LogAdapter(activity);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Object tag = view.getTag();
                        if (tag == null) {
                            return;
                        }
                        LogAdapter.ViewHolder holder = (LogAdapter.ViewHolder) tag;
                        if (holder.dataText.getMaxLines() == 1) {//展开
                            holder.dataText.setMaxLines(9999);
                            logStateMap.put(adapter.getPageIndex() * adapter.getPageSize() + position, true);
                        } else {//折叠
                            holder.dataText.setMaxLines(1);
                            logStateMap.put(adapter.getPageIndex() * adapter.getPageSize() + position, false);
                        }

                    }
                }
        );
        LinearLayout hLayout = ViewFactory.createRowLayout(activity);

        homePageBtn = ViewFactory.createButton(activity, "首页");
        prevBtn = ViewFactory.createButton(activity, "上页");
        inputText = ViewFactory.createEditText(activity, "分页", 1.0f, true);
        jumpBtn = ViewFactory.createButton(activity, "跳转");
        nextBtn = ViewFactory.createButton(activity, "下页");
        lastBtn = ViewFactory.createButton(activity, "尾页");
        int count = NorroViaManager.getCommunicationLogs().size();
        int totalPage = (count % adapter.getPageSize() == 0 ? (count / adapter.getPageSize()) : ((count / adapter.getPageSize()) + 1));

        pageText = ViewFactory.createLabel(activity, String.format("共%s页", totalPage));
        pageText.setTextColor(Color.GREEN);
        homePageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null)
                    return;
                adapter.setPageIndex(0);
                inputText.setText(String.format("%s", adapter.getPageIndex() + 1));
            }
        });

        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null)
                    return;
                int pageIndex = adapter.getPageIndex();
                if (pageIndex - 1 < 0) {
                    ULTool.showToast(activity, "已经是第一页");
                    return;
                }
                adapter.setPageIndex(pageIndex - 1);
                inputText.setText(String.format("%s", adapter.getPageIndex() + 1));
            }
        });

        inputText.setText(String.valueOf(adapter.getPageIndex() + 1));
        inputText.setTextColor(Color.GREEN);
        jumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String strTmp = inputText.getText().toString();
                int count = 0;
                try {
                    count = Integer.parseInt(strTmp);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                int total = NorroViaManager.getCommunicationLogs().size();
                int pageCount = (total % adapter.getPageSize() == 0 ? (total / adapter.getPageSize()) : ((total / adapter.getPageSize()) + 1));

                if (count < 1 || count > pageCount) {
                    ULTool.showToast(activity, "请输入正确的页码");
                    return;
                }
                adapter.setPageIndex(count - 1);
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null)
                    return;
                int pageIndex = adapter.getPageIndex();
                int total = NorroViaManager.getCommunicationLogs().size();
                int pageCount = (total % adapter.getPageSize() == 0 ? (total / adapter.getPageSize()) : ((total / adapter.getPageSize()) + 1));
                if (pageIndex + 1 > pageCount - 1) {
                    ULTool.showToast(activity, "已经是最后一页");
                    return;
                }
                adapter.setPageIndex(pageIndex + 1);
                inputText.setText(String.format("%s", adapter.getPageIndex() + 1));
            }
        });

        lastBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null)
                    return;

                int total = NorroViaManager.getCommunicationLogs().size();
                int pageCount = (total % adapter.getPageSize() == 0 ? (total / adapter.getPageSize()) : ((total / adapter.getPageSize()) + 1));

                adapter.setPageIndex(Math.max(pageCount - 1, 0));
                inputText.setText(String.format("%s", adapter.getPageIndex() + 1));
            }
        });

        hLayout.addView(homePageBtn);
        hLayout.addView(prevBtn);
        hLayout.addView(inputText);
        hLayout.addView(jumpBtn);
        hLayout.addView(nextBtn);
        hLayout.addView(lastBtn);
        hLayout.addView(pageText);
        linearLayout.addView(hLayout);
        linearLayout.addView(listView, lp);
        rootView = linearLayout;

        return rootView;
    }

    public void refresh() {
        if (listView != null && adapter != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private class LogAdapter extends BaseAdapter {
        private int pageIndex = 0;//当前页码
        private int pageSize = 10;//每页显示数量
        private Activity activity;

        public LogAdapter(Activity activity) {
            this.activity = activity;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            if (this.pageIndex == pageIndex) {
                return;
            }
            this.pageIndex = pageIndex;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int count = NorroViaManager.getCommunicationLogs().size() - pageIndex * pageSize;
            if (count < pageSize) {
                return count;
            } else {
                return pageSize;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            PagedLogPanel.LogAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResUtils.getLayoutId(activity, "ul_comunication_log_item"), null);
                holder = new PagedLogPanel.LogAdapter.ViewHolder();
                holder.timeText = convertView.findViewById(ResUtils.getId(activity, "ul_comunication_time"));
                holder.cmdText = convertView.findViewById(ResUtils.getId(activity, "ul_comunication_cmd"));
                holder.dataText = convertView.findViewById(ResUtils.getId(activity, "ul_comunication_data"));
                convertView.setTag(holder);

            } else {
                holder = (PagedLogPanel.LogAdapter.ViewHolder) convertView.getTag();
            }

            int total = NorroViaManager.getCommunicationLogs().size();
            int pageCount = (total % adapter.getPageSize() == 0 ? (total / adapter.getPageSize()) : ((total / adapter.getPageSize()) + 1));
            pageText.setText(String.format("共%s页", pageCount));

            JsonObject logObj = NorroViaManager.getCommunicationLogs().get(getPageIndex() * getPageSize() + i).asObject();

            String time = ULTool.getJsonString(logObj, "time", "0");
            JsonObject commObj = ULTool.getJsonObject(logObj, "log", null);

            String cmd = ULTool.getJsonString(commObj, "cmd", "");
            String data = "";
            JsonValue jsonValue = commObj.get("data");
            if (jsonValue instanceof JsonObject) {
                data = jsonValue.asObject().toString();
            } else if (jsonValue instanceof JsonArray) {
                data = jsonValue.asArray().toString();
            }

            holder.cmdText.setText(String.format("cmd:%s", cmd));
            holder.cmdText.setTextColor(Color.RED);
            holder.timeText.setText(String.format("time:%s", time));
            holder.dataText.setMaxLines(1);

            Boolean isExpand = logStateMap.get(getPageIndex() * getPageSize() + i);
            if (isExpand != null && isExpand) {
                holder.dataText.setMaxLines(9999);
            } else {
                holder.dataText.setMaxLines(1);
            }

            holder.dataText.setText(String.format("data:%s", data.replaceAll(",", ",\n")));

            return convertView;
        }

        class ViewHolder {
            TextView cmdText;
            TextView timeText;
            TextView dataText;
        }
    }
}
