package cn.norrovia.base.adv;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告记录与结果回调：每个advKey一条记录(最近的展示请求)，各事件记入广告日志，每个结果(展示成功/失败、点击、关闭、奖励)通过JsonRpcCall告诉游戏，带回调用方的userData
 */
public class AdvRiskChecker {
    private static final String TAG = "AdvRiskChecker";

    public enum AdvType {inter, interVideo, video, banner, icon, splash, embed}

    public enum AdvStyle {interstitial, fullscreen, embedded}

    /** 各模块(如"ULAdvVivo")创建的广告对象 */
    public static Map<String, ArrayList<ULAdvObjectBase>> advObjectMap = new HashMap<>();
    private static Map<String, AdvItem> advItems = new HashMap<>();
    private static Map<String, AdvRecord> advRecords = new HashMap<>();

    /** 视频未看完关闭时不发奖励的原因 */
    public static String rewardFailReason = "视频未播放完成，不发放奖励";

    public static class ShowRequest {
        private final JsonObject params;

        ShowRequest(JsonObject params) {
            this.params = params;
        }

        public JsonObject toJson() {
            return params;
        }
    }

    public static class AdvRecord {
        private ShowRequest showRequest = new ShowRequest(new JsonObject());

        public ShowRequest getShowRequest() {
            return showRequest;
        }
    }

    public static void addAdvItem(String advKey, AdvItem item) {
        advItems.put(advKey, item);
    }

    public static AdvItem getAdvItem(String advKey) {
        return advItems.get(advKey);
    }

    public static AdvRecord getAdvRecord(String advKey) {
        AdvRecord record = advRecords.get(advKey);
        if (record == null) {
            record = new AdvRecord();
            advRecords.put(advKey, record);
        }
        return record;
    }

    static void recordShowRequest(String advKey, JsonObject params) {
        getAdvRecord(advKey).showRequest = new ShowRequest(params);
    }

    /** 记入广告日志 */
    private static void record(String advKey, String status, String msg) {
        Logger.debug(TAG, advKey + ":" + status + (msg != null ? ":" + msg : ""));
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(advKey, status, String.valueOf(msg)));
    }

    /** 告诉游戏：{"code","msg","userData","param","advType","advInfo"} */
    private static void callGame(String cmd, JsonValue params, String advType, int code, String msg, JsonObject info) {
        JsonObject request = ULTool.asJsonObject(params, new JsonObject());
        JsonObject result = new JsonObject();
        result.set("code", code);
        result.set("msg", msg != null ? msg : "");
        result.set("userData", request.get("userData") != null ? request.get("userData") : JsonValue.valueOf(""));
        result.set("param", ULTool.getJsonString(request, "param", ""));
        if (advType != null) {
            result.set("advType", advType);
        }
        if (info != null) {
            result.set("advInfo", info);
        }
        NorroViaManager.JsonRpcCall(cmd, result);
    }

    public static void reportRequest(String advKey) {
        record(advKey, "request", null);
    }

    public static void reportLoadSuccess(String advKey) {
        record(advKey, "loaded", null);
    }

    public static void reportLoadFailed(String advKey, String msg) {
        record(advKey, "loadFailed", msg);
    }

    public static void resetStatus(String advKey) {
        record(advKey, "idle", null);
    }

    public static void reportShowSuccess(String advKey, String msg, JsonObject params) {
        record(advKey, "showSuccess", msg);
        callGame("/c/showAdvResult", params, null, 1, msg, null);
    }

    public static void reportShowSuccess(String advKey, String msg, JsonObject info, JsonObject params) {
        record(advKey, "showDetail", msg + (info != null ? ":" + info : ""));
    }

    public static void reportShowFailed(String advKey, String msg, JsonObject params) {
        record(advKey, "showFailed", msg);
        callGame("/c/showAdvResult", params, null, 0, msg, null);
    }

    public static void reportShowFailed(String advKey, String msg, String errorMsg, JsonObject params) {
        reportShowFailed(advKey, errorMsg != null ? msg + ":" + errorMsg : msg, params);
    }

    public static void onShowCancelled(String advKey, String msg, JsonObject params) {
        record(advKey, "showCancelled", msg);
        callGame("/c/showAdvResult", params, null, 0, msg, null);
    }

    public static void reportClick(String advKey, String msg, JsonObject info, JsonObject params) {
        record(advKey, "click", msg);
        callGame("/c/onAdvClick", params, null, 1, msg, info);
    }

    public static void reportClose(String advKey, JsonObject params) {
        reportClose(advKey, null, params);
    }

    public static void reportClose(String advKey, JsonObject info, JsonObject params) {
        record(advKey, "close", null);
        callGame("/c/onAdvClose", params, null, 1, "关闭广告", info);
    }

    public static void reportReward(String advKey, JsonObject params) {
        record(advKey, "reward", null);
        callGame("/c/onAdvReward", params, null, 1, "发放奖励", null);
    }

    public static void reportRewardFail(String advKey, String reason, JsonObject params) {
        record(advKey, "rewardFailed", reason);
        callGame("/c/onAdvReward", params, null, 0, reason, null);
    }

    /** 回复游戏的关闭广告请求 */
    public static void sendCloseCallback(JsonValue closeRequest, int code, String msg) {
        callGame("/c/closeAdvResult", closeRequest, null, code, msg, null);
    }

    public static void callbackShowResult(JsonObject params, String advType, int code, String msg, JsonObject info) {
        callGame("/c/showAdvResult", params, advType, code, msg, info);
    }

    public static void callbackClick(JsonObject params, int code, String msg) {
        callGame("/c/onAdvClick", params, null, code, msg, null);
    }

    public static void markVideoPlaying() {
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "videoPlaying"));
    }

    public static void markVideoClosed() {
        CommLogManager.getInstance().addLog(CommLogManager.getInstance().buildLog(TAG, "videoClosed"));
    }

    /** 由cop下发，仅上报展示，不拦截广告 */
    public static boolean isAdvRiskUser() {
        return ULTool.getConfigInt("i_sdk_adv_risk_user", 0) == 1;
    }

    public static boolean isAdvBlackListUser() {
        return ULTool.getConfigInt("i_sdk_adv_black_list_user", 0) == 1;
    }
}
