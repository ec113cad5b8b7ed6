package cn.norrovia.module.sdk;

import android.content.Context;

import app.device.HttpRequester;
import app.device.StatisticsStore;
import app.event.bus.BusEvent;
import app.event.bus.EventBus;

import cn.norrovia.base.Logger;
import cn.norrovia.base.ModuleBase;
import cn.norrovia.base.NorroVia;
import cn.norrovia.base.ULConfig;
import cn.norrovia.statistics.entry.ULStatisticsBean;
import cn.norrovia.utils.SharedPrefsUtil;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
统计模块：统计游戏上报的事件（按类型、名称计数），写入统计库并分批上传
 */
public class ULAccountTask extends ModuleBase {
    private static final String TAG = "ULAccountTask";

    public static final String defaultTestAccountAddr = "https://account-test.norrovia.example/ulaccount";
    public static final String defaultTestAccountId = "test_account";
    public static final String defaultTestUserId = "test_user";

    // 类型 -> 名称 -> {count, change(coinChange), time(levelComplete)}
    public static JsonObject eventRecords = new JsonObject();

    private static String accountAddr = "";
    private static String accountId = "";
    private static String userId = "";
    private boolean uploading = false;
    private Context context;

    private void countEvent(JsonObject data) {
        String type = ULTool.getJsonString(data, "type", "");
        String name = ULTool.getJsonString(data, "name", "");
        JsonObject typeRecords = ULTool.getJsonObject(eventRecords, type, null);
        if (typeRecords == null) {
            typeRecords = new JsonObject();
            eventRecords.set(type, typeRecords);
        }
        JsonObject record = ULTool.getJsonObject(typeRecords, name, null);
        if (record == null) {
            record = new JsonObject();
            typeRecords.set(name, record);
        }
        record.set("count", ULTool.getJsonInt(record, "count", 0) + 1);
        switch (type) {
            case "coinChange":
                record.set("change", ULTool.getJsonInt(record, "change", 0) + ULTool.getJsonInt(data, "change", 0));
                break;
            case "levelComplete":
                record.set("time", ULTool.getJsonInt(record, "time", 0) + ULTool.getJsonInt(data, "time", 0));
                break;
        }
        JsonObject upData = new JsonObject().merge(data);
        upData.set("ts", System.currentTimeMillis());
        long count = StatisticsStore.getInstance(context).insert(upData.toString());
        Logger.logDebug(TAG, "countEvent:" + upData + ",queued=" + count);
        upload();
    }

    private synchronized void upload() {
        if (uploading) {
            return;
        }
        ArrayList<ULStatisticsBean> batch = StatisticsStore.getInstance(context).queryBatch();
        if (batch.isEmpty()) {
            return;
        }
        final int lastId = batch.get(batch.size() - 1).getId();
        JsonArray events = new JsonArray();
        for (ULStatisticsBean bean : batch) {
            events.add(JsonValue.readFrom(bean.getData()));
        }
        JsonObject postData = new JsonObject();
        postData.set("accountId", accountId);
        postData.set("userId", userId);
        postData.set("gameId", ULConfig.getGameId());
        postData.set("events", events);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        uploading = true;
        HttpRequester.send(new HttpRequester.HttpRequest(accountAddr, headers, postData.toString().getBytes(),
                HttpRequester.HttpMethod.POST), new HttpRequester.ResultCallback.JsonCallback() {
            @Override
            public void onResult(JsonValue value) {
                int code = ULTool.getJsonInt(ULTool.asJsonObject(value, null), "code", -1);
                Logger.logDebug(TAG, "upload onResult:" + value);
                if (code == 0) {
                    StatisticsStore.getInstance(context).deleteUpTo(lastId);
                }
                uploadDone(code == 0);
            }

            @Override
            public void onError(String s) {
                Logger.logInfo(TAG, "upload onError:" + s);
                uploadDone(false);
            }
        });
    }

    private void uploadDone(boolean next) {
        synchronized (this) {
            uploading = false;
        }
        if (next) {
            upload();
        }
    }

    @Override
    public void onInitModule() {
        Logger.logDebug(TAG, "onInitModule");
        context = NorroVia.getApplication();
        SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();
        if (prefs.getBoolean(context, "ul_mc_config", "isTestAccountOpen", false)) {
            accountAddr = prefs.getString(context, "ul_mc_config", "testAccountAddr", defaultTestAccountAddr);
            accountId = prefs.getString(context, "ul_mc_config", "testAccountId", defaultTestAccountId);
            userId = prefs.getString(context, "ul_mc_config", "testUserId", defaultTestUserId);
        } else {
            accountAddr = ULTool.getConfigString("s_sdk_account_url", "");
            accountId = ULTool.getConfigString("s_sdk_account_id", "");
            userId = "";
        }
        Logger.logDebug(TAG, "accountAddr:" + accountAddr);
        EventBus.getInstance().addListener(BusEvent.UL_ACCOUNT_TASK, -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent busEvent) {
                countEvent(ULTool.asJsonObject((JsonValue) busEvent.data, new JsonObject()));
            }
        });
        upload();
    }
}
