package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.payment.model.ChannelUserInfo;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Map;

/**
 * vivo 登录 (用户信息) 与订单: 订单在结果确定前保存, 结果未知时查询保存的订单
 */
class VivoHelper {
    private static final String TAG = "VivoHelper";
    private static final String ORDER_PREFS = "ul_vivo_pending_orders";
    private static final VivoHelper instance = new VivoHelper();

    static String extUid = "";
    static ChannelUserInfo userInfo = null;
    private Activity activity;
    private String loginUserData = "";

    static VivoHelper getInstance() {
        return instance;
    }

    static ChannelUserInfo getUserInfo() {
        return userInfo;
    }

    void init() {
        VivoUnionSDK.registerAccountCallback(new VivoAccountCallback() {
            @Override
            public void onAccountLogin(String userName, String openId, String authToken) {
                Logger.logDebug(TAG, "onAccountLogin:" + userName);
                ChannelUserInfo info = new ChannelUserInfo();
                info.setUid(openId);
                info.setNickName(userName);
                info.setAvatarUrl("");
                userInfo = info;
                extUid = openId;
                JsonObject result = loginResult(1, "登录成功");
                result.set("channelUserId", openId);
                result.set("userName", userName);
                NorroViaManager.JsonRpcCall("/c/userLoginResult", result);
            }

            @Override
            public void onAccountLoginCancel() {
                Logger.logDebug(TAG, "onAccountLoginCancel");
                NorroViaManager.JsonRpcCall("/c/userLoginResult", loginResult(0, "登录取消"));
            }
        });
    }

    void setup(Activity activity) {
        this.activity = activity;
    }

    void login(Activity activity, JsonObject loginData) {
        loginUserData = ULTool.getJsonString(loginData, "userData", "");
        VivoUnionSDK.login(activity);
    }

    private JsonObject loginResult(int code, String msg) {
        JsonObject result = new JsonObject();
        result.set("code", code);
        result.set("msg", msg);
        result.set("userData", loginUserData);
        return result;
    }

    static SharedPreferences orders(Context context) {
        return context.getSharedPreferences(ORDER_PREFS, Context.MODE_PRIVATE);
    }

    static void saveOrder(Context context, String orderId, String payInfo) {
        orders(context).edit().putString(orderId, payInfo).apply();
    }

    static void removeOrder(Context context, String orderId) {
        orders(context).edit().remove(orderId).apply();
    }

    static void reportPaySuccess(String transNo) {
        Logger.logInfo(TAG, "支付成功:transNo=" + transNo);
    }

    static void reportPayError(String msg) {
        Logger.logInfo(TAG, msg);
    }

    /** 查询所有保存的订单, 结果确定的告知游戏并移除, 仍未知的保留 */
    static void queryPendingOrders(final ULVivo vivo) {
        final Activity activity = instance.activity;
        for (Map.Entry<String, ?> entry : orders(activity).getAll().entrySet()) {
            final JsonObject payInfo = JsonObject.readFrom(String.valueOf(entry.getValue()));
            final boolean isStopDispatch = ULTool.getJsonBoolean(payInfo, "isStopDispatch", false);
            VivoUnionSDK.queryOrderResult(entry.getKey(), new VivoPayCallback() {
                @Override
                public void onVivoPayResult(int code, OrderResultInfo info) {
                    Logger.log(TAG + ":query " + info.getCpOrderNumber() + " code=" + code);
                    if (code == -100) {
                        return;
                    }
                    if (code == 0) {
                        vivo.onPayResult(ULModuleBaseSdk.PayResult.paySuccess, payInfo, info.getTransNo(), info.getCpOrderNumber(), isStopDispatch);
                        reportPaySuccess(info.getTransNo());
                    } else if (code == -1) {
                        vivo.onPayResult(ULModuleBaseSdk.PayResult.payCancel, payInfo, "", info.getCpOrderNumber(), isStopDispatch);
                    } else {
                        vivo.onPayResult(ULModuleBaseSdk.PayResult.payFailed, payInfo, "", info.getCpOrderNumber(), isStopDispatch);
                        reportPayError("支付失败:" + info.getOrderStatus().name());
                    }
                    removeOrder(activity, info.getCpOrderNumber());
                }
            });
        }
    }
}
