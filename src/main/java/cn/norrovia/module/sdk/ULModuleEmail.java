package cn.norrovia.module.sdk;

import android.text.TextUtils;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.Logger;
import cn.norrovia.base.ModuleBase;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.HttpClient;
import cn.norrovia.utils.JsonUtils;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class ULModuleEmail extends ModuleBase {
    private static final String TAG = "ULModuleEmail";
    private static boolean enabled = false;

    private static String serverUrl = "https://common.email-service.example/email2";
    private void queryUserEmail(JsonObject data) {
        String userId = JsonUtils.getString(data, "userId", "");
        String gameId = JsonUtils.getString(data, "gameId", "");
        String userData = JsonUtils.getString(data, "userData", "");
        if (!enabled) {
            reportEmailQueryResult(0, "unsupported", gameId, userId, null, userData);
            return;
        }
        final String[] finalGameId = {gameId};
        if (TextUtils.isEmpty(finalGameId[0])) {
            finalGameId[0] = ULConfig.getGameId();
        }
        String url = String.format("%s/getUserEmail?gameId=%s&userId=%s",
                serverUrl, finalGameId[0], userId);

        HttpClient.Request requestBean = new HttpClient.Request(url);
        Logger.logDebug(TAG, "url:" + url);
        HttpClient.send(requestBean, new HttpClient.Callbacks.JsonCallback() {
            @Override
            public void onResult(JsonValue value) {
                Logger.logDebug(TAG, "onResult:" + value);
                JsonObject resultObject = JsonUtils.asObject(value, null);
                int code = JsonUtils.getInt(resultObject, "code", -1);
                String msg = JsonUtils.getString(resultObject, "msg", "");
                JsonArray data = JsonUtils.getArray(resultObject, "data", new JsonArray());
                if (code == 0) {
                    reportEmailQueryResult(1, "success", gameId, userId, data, userData);
                } else {
                    reportEmailQueryResult(0, msg, gameId, userId, null, userData);
                }
            }

            @Override
            public void onError(String s) {
                Logger.logInfo(TAG, "onError:" + s);
                reportEmailQueryResult(0, "请求失败", gameId, userId, null, userData);
            }
        });
    }

    private void reportEmailQueryResult(int code, String msg, String gameId, String userId, JsonArray data, String userData) {
        JsonObject resultInfo = new JsonObject();
        resultInfo.set("code", code);
        resultInfo.set("msg", msg);
        resultInfo.set("gameId", gameId);
        resultInfo.set("userId", userId);
        if (data != null) {
            resultInfo.set("emailData", data);
        }
        resultInfo.set("userData", userData);
        NorroViaManager.JsonRpcCall("/c/getUserEmailResult", resultInfo);
    }

    private void reportSendEmailResult(final int code, final String msg, final String gameId,
                                       final int expiration, final String title, final String content,
                                       final JsonArray attachment, JsonArray userIds, String userData) {
        JsonObject sendEmailResponse = new JsonObject();
        sendEmailResponse.set("code", code);
        sendEmailResponse.set("msg", msg);
        sendEmailResponse.set("gameId", gameId);
        sendEmailResponse.set("expiration", expiration);
        sendEmailResponse.set("title", title);
        sendEmailResponse.set("content", content);
        sendEmailResponse.set("attachment", attachment);
        sendEmailResponse.set("userIds", userIds);
        sendEmailResponse.set("userData", userData);
        NorroViaManager.JsonRpcCall("/c/sendEmailToUserResult", sendEmailResponse);
    }

    private void sendEmail(JsonObject json) {
        String userData = JsonUtils.getString(json, "userData", "");
        String title = JsonUtils.getString(json, "title", "");
        String content = JsonUtils.getString(json, "content", "");
        JsonArray attachment = JsonUtils.getArray(json, "attachment", new JsonArray());
        JsonArray userIds = JsonUtils.getArray(json, "userIds", new JsonArray());
        final int expiration = JsonUtils.getInt(json, "expiration", 0);
        String gameId = JsonUtils.getString(json, "gameId", "");
        final String[] finalGameId = {gameId};
        if (!enabled) {
            reportSendEmailResult(0, "unsupported", gameId, expiration, title, content, attachment, userIds, userData);
            return;
        }
        if (TextUtils.isEmpty(finalGameId[0])) {
            finalGameId[0] = ULConfig.getGameId();
        }
        int gameIdInt = 0;
        try {
            gameIdInt = Integer.parseInt(finalGameId[0]);
        } catch (Exception e) {
        }
        JsonObject postData = new JsonObject();
        postData.set("gameId", gameIdInt);
        postData.set("bAll", 0);
        postData.set("expiration", expiration);
        postData.set("title", title);
        postData.set("content", content);
        postData.set("attachment", attachment);
        postData.set("userIds", userIds);
        Logger.logDebug(TAG, "postData:" + postData.toString());
        byte[] postBytes = postData.toString().getBytes();

        String url = String.format("%s/sendEmailToUser", serverUrl);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        HttpClient.Request requestBean = new HttpClient.Request(url, headers, postBytes, HttpClient.Method.POST);
        HttpClient.send(requestBean, new HttpClient.Callbacks.JsonCallback() {
            @Override
            public void onResult(JsonValue value) {
                Logger.logDebug(TAG, "onResult:" + value);
                String msg = "";
                JsonObject resultObject = JsonUtils.asObject(value, null);
                int code = JsonUtils.getInt(resultObject, "code", -1);
                msg = JsonUtils.getString(resultObject, "msg", String.valueOf(resultObject));
                if (code == 0) {
                    reportSendEmailResult(1, "success", gameId, expiration, title, content, attachment, userIds, userData);
                } else {
                    reportSendEmailResult(0, msg, gameId, expiration, title, content, attachment, userIds, userData);
                }
            }

            @Override
            public void onError(String s) {
                Logger.logInfo(TAG, "onError:" + s);
                reportSendEmailResult(0, "请求失败", gameId, expiration, title, content, attachment, userIds, userData);
            }
        });
    }

    @Override
    public String onNewCmd(String cmd) {
        try {
            JsonObject json = JsonObject.readFrom(cmd);
            String method = JsonUtils.getString(json, "cmd", "");
            final JsonObject data = JsonUtils.getObject(json, "data", null);
            switch (method) {
                case "/c/sendEmailToUser": {
                    sendEmail(data);
                    break;
                }
                case "/c/getUserEmail": {
                    queryUserEmail(data);
                    break;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String onQueryInfo(String query) {
        return null;
    }

    @Override
    public void onInitModule() {
        Logger.logDebug(TAG, "onInitModule");
        serverUrl = ULTool.getConfigString("s_sdk_email_server_url", "http://common.email-service.example/email2");
        enabled = ULTool.getConfigInt("n_sdk_ul_email_switch", 0) == 1;
    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public JsonObject onAddSdkInfo(JsonObject sdkInfo) {
        sdkInfo.set("isSupportULEmail", enabled);
        return null;
    }

}
