/*
 * Bridges two email commands from the host to an HTTP email service and reports each outcome back
 * through NorroViaManager.JsonRpcCall. onNewCmd parses the command and dispatches to sendEmail or
 * queryUserEmail. While the module is disabled, both answer at once with an "unsupported" report.
 * Otherwise they fill in the configured game id when the request gives none and send an
 * asynchronous request whose callback reports success or failure. onInitModule must run first,
 * since it loads the server URL and the enable switch that both handlers read.
 */
package cn.norrovia.module.sdk;

import android.text.TextUtils;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.Logger;
import cn.norrovia.base.ModuleBase;
import cn.norrovia.utils.ULTool;
import app.device.HttpRequester;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class ULModuleEmail extends ModuleBase {
    private static final String TAG = "ULModuleEmail";
    /**
     * Set only in onInitModule, and true only when config n_sdk_ul_email_switch equals 1; until
     * then every command is answered as unsupported.
     */
    private static boolean enabled = false;

    /**
     * Base URL that the endpoint paths are appended to; onInitModule replaces it with the
     * configured value, keeping the same default.
     */
    private static String serverUrl = "https://common.email-service.example/email2";
    /**
     * Looks up a user's emails with a GET request and reports the result to /c/getUserEmailResult,
     * echoing userData so the caller can match the reply.
     */
    private void queryUserEmail(JsonObject data) {
        String userId = ULTool.getJsonString(data, "userId", "");
        String gameId = ULTool.getJsonString(data, "gameId", "");
        String userData = ULTool.getJsonString(data, "userData", "");
        if (!enabled) {
            reportEmailQueryResult(0, "unsupported", gameId, userId, null, userData);
            return;
        }
        final String[] finalGameId = {gameId};
        // An empty gameId falls back to the configured game id, so a request with gameId "" and a
        // config id of 1001 queries with gameId=1001.
        if (TextUtils.isEmpty(finalGameId[0])) {
            finalGameId[0] = ULConfig.getGameId();
        }
        String url = String.format("%s/getUserEmail?gameId=%s&userId=%s",
                serverUrl, finalGameId[0], userId);

        Logger.logDebug(TAG, "url:" + url);
        HttpRequester.send(new HttpRequester.HttpRequest(url), new HttpRequester.ResultCallback.JsonCallback() {
            @Override
            public void onResult(JsonValue value) {
                Logger.logDebug(TAG, "onResult:" + value);
                // Only code 0 counts as success; a missing code reads as -1 and a missing data
                // array as empty, so a response without code is reported as a failure carrying its
                // msg.
                JsonObject resultObject = ULTool.asJsonObject(value, null);
                int code = ULTool.getJsonInt(resultObject, "code", -1);
                String msg = ULTool.getJsonString(resultObject, "msg", "");
                JsonArray emailData = ULTool.getJsonArray(resultObject, "data", new JsonArray());
                if (code == 0) {
                    reportEmailQueryResult(1, "success", gameId, userId, emailData, userData);
                } else {
                    reportEmailQueryResult(0, msg, gameId, userId, null, userData);
                }
            }

            @Override
            public void onError(String s) {
                Logger.logInfo(TAG, "onError:" + s);
                // Transport errors report code 0 with a fixed failure message; the error text
                // itself is only logged.
                reportEmailQueryResult(0, "请求失败", gameId, userId, null, userData);
            }
        });
    }

    /**
     * Builds the query reply; emailData is left out entirely when data is null, which is what
     * every failure path passes.
     */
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

    /**
     * Echoes all of the request fields back in the send reply so the caller can tell which send it
     * concerns; code is 1 on success and 0 otherwise.
     */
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

    /**
     * Sends one email to the listed users through a JSON POST and reports the outcome to
     * /c/sendEmailToUserResult.
     */
    private void sendEmail(JsonObject json) {
        String userData = ULTool.getJsonString(json, "userData", "");
        String title = ULTool.getJsonString(json, "title", "");
        String content = ULTool.getJsonString(json, "content", "");
        JsonArray attachment = ULTool.getJsonArray(json, "attachment", new JsonArray());
        JsonArray userIds = ULTool.getJsonArray(json, "userIds", new JsonArray());
        // Missing fields default to empty strings, empty arrays and an expiration of 0.
        final int expiration = ULTool.getJsonInt(json, "expiration", 0);
        String gameId = ULTool.getJsonString(json, "gameId", "");
        final String[] finalGameId = {gameId};
        if (!enabled) {
            reportSendEmailResult(0, "unsupported", gameId, expiration, title, content, attachment, userIds, userData);
            return;
        }
        if (TextUtils.isEmpty(finalGameId[0])) {
            finalGameId[0] = ULConfig.getGameId();
        }
        // The service receives the game id as a number; if the id does not parse, for example
        // "abc", the value 0 is sent.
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
        HttpRequester.send(new HttpRequester.HttpRequest(url, headers, postBytes, HttpRequester.HttpMethod.POST), new HttpRequester.ResultCallback.JsonCallback() {
            @Override
            public void onResult(JsonValue value) {
                Logger.logDebug(TAG, "onResult:" + value);
                String msg = "";
                JsonObject resultObject = ULTool.asJsonObject(value, null);
                int code = ULTool.getJsonInt(resultObject, "code", -1);
                // Without a msg field, the message falls back to the string form of the parsed
                // response object.
                msg = ULTool.getJsonString(resultObject, "msg", String.valueOf(resultObject));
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

    /**
     * Reads cmd and data from the JSON command and dispatches on cmd. Unknown commands are
     * ignored, any parse or handler exception is swallowed, and the return value is null in every
     * case.
     */
    @Override
    public String onNewCmd(String cmd) {
        try {
            JsonObject json = JsonObject.readFrom(cmd);
            String method = ULTool.getJsonString(json, "cmd", "");
            final JsonObject data = ULTool.getJsonObject(json, "data", null);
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
        serverUrl = ULTool.getConfigString("s_sdk_email_server_url", "https://common.email-service.example/email2");
        // Only the value 1 enables the module; the default 0 or any other number leaves it
        // disabled.
        enabled = ULTool.getConfigInt("n_sdk_ul_email_switch", 0) == 1;
    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public JsonObject onAddSdkInfo(JsonObject sdkInfo) {
        // Advertises the enable flag to the host; the object is changed in place and null is
        // returned.
        sdkInfo.set("isSupportULEmail", enabled);
        return null;
    }

}
