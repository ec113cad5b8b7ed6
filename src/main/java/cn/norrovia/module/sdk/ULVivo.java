/*
 * Adapts the host's SDK module interface to the VivoUnionSDK for login, payment, exit, user info
 * and store pages. onInitModule captures the activity, sets the VivoPrivacy listener and callback,
 * registers event-bus listeners, loads app credentials and initializes VivoHelper. After that, the
 * listeners, onNewCmd and the base-class hooks pay, exitGame and openAppStore drive the SDK.
 * Results return to the host through JsonRpcCall, EventBus events, onPayResult or onExitResult.
 * SDK calls that show UI are posted to the main looper, and the paths share the activity field and
 * the static fields loaded at init.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.event.bus.BusEvent;
import app.event.bus.EventBus;
import app.payment.model.ChannelUserInfo;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroVia;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.Logger;
import cn.norrovia.base.ModuleBase;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;

public class ULVivo extends ULModuleBaseSdk {
    /**
     * Package-visible so ExitRunnable can hand it to the SDK; it is null until onInitModule runs,
     * and every SDK call below passes it.
     */
    Activity activity;
    private static final String logTag = "ULWeiWo";

    /**
     * Both credentials stay empty strings until onInitModule loads them from config; appKey signs
     * each order in pay.
     */
    private static String appId = "";
    private static String appKey = "";
    /**
     * Placed both in the signed field map and in the pay builder, so the two values stay equal.
     */
    private static final String notifyUrl = "http://203.0.113.10:8051/vcoin/notifyStubAction";

    /**
     * Holds the last login parameters received through eventOnUserLogin, which are passed as-is to
     * VivoHelper.login.
     */
    private static JsonObject loginData = null;
    /**
     * When true, the version event triggers a login with no parameters; it is read from config at
     * init and defaults to enabled.
     */
    private static boolean autoLogin = true;

    /**
     * Registers six listeners, each with priority -1. The two pay events, the login event and the
     * user-info event are cancelled before being handled; the version event is not cancelled.
     */
    private void registerEventListeners() {
        EventBus.getInstance().addListener("eventShowChannelPay", -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent busEvent) {
                busEvent.cancel();
                // Both pay events hand their payload straight to the base-class startPay, so the
                // data must be a JsonValue or the cast throws.
                startPay((JsonValue) busEvent.data);
            }
        });
        EventBus.getInstance().addListener("eventOpenVivoPay", -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent busEvent) {
                busEvent.cancel();
                startPay((JsonValue) busEvent.data);
            }
        });
        EventBus.getInstance().addListener("eventHasThirdExit", -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent busEvent) {
            }
        });
        EventBus.getInstance().addListener("eventSetVersion", -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent busEvent) {
                // A version event starts a parameterless login only while autoLogin is on.
                if (autoLogin) {
                    VivoHelper.getInstance().login(activity, null);
                }
            }
        });
        EventBus.getInstance().addListener("eventOnUserLogin", -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent busEvent) {
                busEvent.cancel();
                // The payload must be a JsonObject; it is kept in loginData and forwarded to
                // VivoHelper.login.
                loginData = (JsonObject) busEvent.data;
                VivoHelper.getInstance().login(activity, loginData);
            }
        });
        EventBus.getInstance().addListener("eventGetUserInfoMsg", -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent busEvent) {
                busEvent.cancel();
                JsonObject data = ULTool.asJsonObject((JsonValue) busEvent.data, null);
                // userData is echoed back unchanged so the requester can pair the reply with its
                // request.
                String userData = ULTool.getJsonString(data, "userData", "");
                JsonObject result = new JsonObject();
                result.set("userData", userData);
                ChannelUserInfo channelUserInfo = VivoHelper.getUserInfo();
                // A non-null ChannelUserInfo from VivoHelper counts as authorized; gender is sent
                // as a string, so 1 becomes "1".
                if (channelUserInfo != null) {
                    result.set("code", 1);
                    result.set("msg", "vivo用户授权成功");
                    JsonObject userInfo = new JsonObject();
                    userInfo.set("nickName", channelUserInfo.getNickName());
                    userInfo.set("gender", String.valueOf(channelUserInfo.getGender()));
                    userInfo.set("avatarUrl", channelUserInfo.getAvatarUrl());
                    result.set("userInfo", userInfo);
                } else {
                    result.set("code", 0);
                    result.set("msg", "vivo用户授权失败");
                }
                NorroViaManager.JsonRpcCall("/c/getUserInfoMsgResult", result);
            }
        });
    }

    /**
     * Order matters here. The activity must be captured before onPrivacyAgreed and VivoHelper
     * setup receive it, and the VivoPrivacy hooks are set before the SDK is told that privacy was
     * agreed.
     */
    @Override
    public void onInitModule() {
        Logger.logDebug(logTag, "onInitModule");
        ModuleBase.initCommon();
        activity = NorroViaManager.getActivity();
        VivoPrivacy.setListener(ULModuleBaseSdk.listener);
        VivoPrivacy.setCallback(ULModuleBaseSdk.callback);
        registerEventListeners();
        autoLogin = ULTool.getConfigInt("i_sdk_common_auto_login", 1) == 1;
        appId = ULTool.getConfigString("s_sdk_pay_vivo_appid", "");
        appKey = ULTool.getConfigString("s_sdk_pay_vivo_appkey", "");
        VivoUnionSDK.onPrivacyAgreed(activity);
        VivoHelper.getInstance().init();
        VivoHelper.getInstance().setup(activity);
    }

    @Override
    public void onDisposeModule() {
        Logger.logInfo(logTag, "onDisposeModule");
    }

    /**
     * Handles two query commands. A command string that fails to parse is logged and yields null,
     * and so does every handled or unknown command.
     */
    @Override
    public String onNewCmd(String cmd) {
        JsonObject json = null;
        try {
            json = JsonObject.readFrom(cmd);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String method = ULTool.getJsonString(json, "cmd", "");
        switch (method) {
            case "/c/userIsLogin": {
                ChannelUserInfo userInfo = VivoHelper.getUserInfo();
                JsonObject result = new JsonObject();
                // Login state is judged only by whether VivoHelper holds user info; when it does,
                // the channel uid is returned as channelUserId.
                if (userInfo != null) {
                    result.set("code", 1);
                    result.set("msg", "已登录");
                    result.set("channelUserId", userInfo.getUid());
                } else {
                    result.set("code", 0);
                    result.set("msg", "未登录");
                }
                NorroViaManager.JsonRpcCall("/c/userIsLoginResult", result);
            }
            break;
            case "/c/openVivoGameCenter":
                JsonObject gameInfo = ULConfig.getGameInfo();
                String packageName = ULTool.getJsonString(gameInfo, "package_name", "");
                // When the game info has no package_name, no result is sent for this command at
                // all.
                if (!packageName.isEmpty()) {
                    if (SdkHelper.openGameCenter(activity, packageName)) {
                        JsonObject result = new JsonObject();
                        // This reply uses the string codes "1" and "0", unlike the integer codes
                        // of the other replies.
                        result.set("code", "1");
                        result.set("msg", "启动游戏中心成功");
                        NorroViaManager.JsonRpcCall("/c/openVivoGameCenterResult", result);
                    } else {
                        JsonObject result = new JsonObject();
                        result.set("code", "0");
                        result.set("msg", "启动游戏中心失败");
                        NorroViaManager.JsonRpcCall("/c/openVivoGameCenterResult", result);
                    }
                }
                break;
            default:
        }
        return null;
    }

    @Override
    public String onQueryInfo(String src) {
        return null;
    }

    @Override
    public String getPayInfoKey() {
        return "o_sdk_pay_vivo_pay_info";
    }

    @Override
    public ULModuleBaseSdk.ExtraInfo getExtra() {
        return null;
    }

    @Override
    public void handlePayResult(ULModuleBaseSdk.PayResult status) {
    }

    @Override
    public void handleExitResult(ULModuleBaseSdk.ExitResult status) {
    }

    /**
     * The SDK exit dialog is shown from the main thread; the event travels with the runnable and
     * comes back in onExitResult.
     */
    @Override
    public void exitGame(JsonValue event) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new ExitRunnable(this, event));
    }

    @Override
    public void applyResult(JsonValue value) {
    }

    /**
     * Builds and signs an order on the main thread and starts payment. The order is saved first
     * and removed on every definite outcome, but it is kept when the SDK reports status -100,
     * where pending orders are queried instead.
     */
    @Override
    protected void pay(final ULModuleBaseSdk.PayInfo orderInfo, boolean enableOtherModule) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // payData is expected to be a JSON object; isStopDispatch is read from it and
                // passed through to onPayResult unchanged.
                final JsonObject payInfo = ULTool.asJsonObject(orderInfo.getPayData(), null);
                String rmb = orderInfo.getAmount();
                final String outTradeNo = orderInfo.getOrderId();
                String subject = orderInfo.getProductName();
                boolean isStopDispatch = ULTool.getJsonBoolean(payInfo, "isStopDispatch", false);
                // The builder below takes its values from this map or from the same fields, so the
                // signed fields and the submitted fields cannot drift apart.
                Map<String, String> customInfo = new HashMap<>();
                customInfo.put("appId", appId);
                customInfo.put("cpOrderNumber", outTradeNo);
                customInfo.put("extInfo", "extInfo_test");
                customInfo.put("notifyUrl", notifyUrl);
                customInfo.put("orderAmount", rmb);
                customInfo.put("productDesc", subject);
                customInfo.put("productName", subject);
                // 生成 vivo 签名
                String vivoSignature = VivoSigner.sign(customInfo, appKey);

                VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                        // Appid
                        .setAppId(appId)
                        // 商户订单号
                        .setCpOrderNo(customInfo.get("cpOrderNumber"))
                        // 订单金额
                        .setOrderAmount(customInfo.get("orderAmount"))
                        // 商品描述
                        .setProductDesc(customInfo.get("productDesc"))
                        // 商品名称
                        .setProductName(customInfo.get("productName"))
                        // 生成的签名
                        .setVivoSignature(vivoSignature)
                        // 用户账户信息
                        .setExtUid(VivoHelper.extUid)
                        // 透传信息
                        .setExtInfo(customInfo.get("extInfo"))
                        // 异步通知 url
                        .setNotifyUrl(notifyUrl)
                        .build();

                Logger.logDebug(logTag, "vivoPayInfo:" + vivoPayInfo);
                // Saved under the merchant order id, together with the full pay data, before the
                // SDK is called.
                VivoHelper.saveOrder(ULVivo.this.activity, outTradeNo, payInfo.toString());
                VivoUnionSDK.payV2(ULVivo.this.activity, vivoPayInfo, new VivoPayCallback() {
                    @Override
                    public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                        Logger.log(logTag + ":code=" + i);
                        switch (i) {
                            // Success reports the SDK transaction number and its merchant order
                            // number, reports the payment through VivoHelper, and then drops the
                            // saved order.
                            case 0:// 支付成功
                                Logger.log(logTag + "支付成功");
                                ULVivo.this.onPayResult(ULModuleBaseSdk.PayResult.paySuccess, payInfo, orderResultInfo.getTransNo(), orderResultInfo.getCpOrderNumber(), isStopDispatch);
                                VivoHelper.reportPaySuccess(orderResultInfo.getTransNo());
                                VivoHelper.removeOrder(activity, orderResultInfo.getCpOrderNumber());
                                break;
                            case -1:// 支付取消
                                Logger.log(logTag + "支付取消");
                                // Cancel reports the locally generated order id rather than the
                                // one in the SDK result.
                                ULVivo.this.onPayResult(ULModuleBaseSdk.PayResult.payCancel, payInfo, "", outTradeNo, isStopDispatch);
                                VivoHelper.removeOrder(activity, orderResultInfo.getCpOrderNumber());
                                break;
                            case -3:// 非法参数
                                Logger.log(logTag + "非法参数");
                                ULVivo.this.onPayResult(ULModuleBaseSdk.PayResult.payFailed, payInfo, "", orderResultInfo.getCpOrderNumber(), isStopDispatch);
                                VivoHelper.reportPayError("支付失败：非法参数:" + orderResultInfo.getOrderStatus().name());
                                VivoHelper.removeOrder(activity, orderResultInfo.getCpOrderNumber());
                                break;
                            // Unknown status leaves the saved order in place and neither reports a
                            // result nor removes the order here; it hands this module to
                            // VivoHelper.queryPendingOrders.
                            case -100://未知状态,需要向后台发起查询
                                Logger.log(logTag + "未知状态,准备从后台查询订单");
                                VivoHelper.queryPendingOrders(ULVivo.this);
                                break;
                            // Any other code is reported as a failure, and the SDK order status
                            // name goes into the error report.
                            default:
                                ULVivo.this.onPayResult(ULModuleBaseSdk.PayResult.payFailed, payInfo, "", orderResultInfo.getCpOrderNumber(), isStopDispatch);
                                VivoHelper.reportPayError("支付失败：未知错误:" + orderResultInfo.getOrderStatus().name());
                                VivoHelper.removeOrder(activity, orderResultInfo.getCpOrderNumber());
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Tries the game center detail page first, then the app market detail page, and reports
     * exactly one result: code 1 for whichever page opened, otherwise code 0. Each result goes
     * both to EventBus and to JsonRpcCall.
     */
    @Override
    protected void openAppStore(JsonValue event) {
        Logger.logDebug(getClass().getSimpleName(), "openAppStore:" + event);

        // Target packages come from the game_center and app_market keys, the same keys
        // onAddSdkInfo writes; a missing key gives null and skips that route.
        String game_center_package_name = ULTool.getJsonString(NorroViaManager.sdkInfo, "game_center", null);
        String market_package_name = ULTool.getJsonString(NorroViaManager.sdkInfo, "app_market", null);

        JsonObject json = ULTool.asJsonObject(event, null);
        String packageName = ULTool.getJsonString(json, "id", "");
        // Without an id in the event, the app's own package is used, so by default the store page
        // for this game opens.
        if (TextUtils.isEmpty(packageName)) {
            packageName = ULTool.getPackageName(NorroVia.getApplication());
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JsonObject result = new JsonObject();
        // 直接打开游戏中心应用详情页
        intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + packageName + "&t_from=Privilege_" + packageName));
        intent.setPackage(game_center_package_name);
        // The emptiness check runs first, so a missing package never reaches resolveActivity; a
        // null from resolveActivity means no installed app can handle the link.
        if (!TextUtils.isEmpty(game_center_package_name) && intent.resolveActivity(NorroVia.getApplication().getPackageManager()) != null) {
            NorroVia.getApplication().startActivity(intent);
            result.set("code", 1);
            result.set("msg", "打开游戏中心应用详情页");
            EventBus.getInstance().sendEvent("eventOpenAppStoreCallback", result);
            NorroViaManager.JsonRpcCall("/c/openAppStoreResult", result);
            return;
        }
        //打开应用市场应用详情页
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // The same intent is reused with new data and a new package, replacing the game center
        // values.
        intent.setPackage(market_package_name);
        if (!TextUtils.isEmpty(market_package_name) && intent.resolveActivity(NorroVia.getApplication().getPackageManager()) != null) {
            NorroVia.getApplication().startActivity(intent);
            result.set("code", 1);
            result.set("msg", "打开应用市场应用详情页");
            EventBus.getInstance().sendEvent("eventOpenAppStoreCallback", result);
            NorroViaManager.JsonRpcCall("/c/openAppStoreResult", result);
            return;
        }
        result.set("code", 0);
        result.set("msg", "打开渠道应用市场应用详情页失败");
        EventBus.getInstance().sendEvent("eventOpenAppStoreCallback", result);
        NorroViaManager.JsonRpcCall("/c/openAppStoreResult", result);
    }

    /**
     * Mutates src in place and returns null. The configured pay info is merged into any existing
     * payInfo, or set alone when none exists; if both are absent, payInfo is left untouched.
     */
    @Override
    public JsonObject onAddSdkInfo(JsonObject src) {
        JsonObject payInfoOfBaseResource = ULTool.getJsonObject(src, "payInfo", null);
        if (payInfoOfBaseResource != null) {
            src.set("payInfo", ULTool.mergeJsonObject(payInfoOfBaseResource, ULModuleBaseSdk.getPayInfoConfig(getPayInfoKey()), false));
        } else if (ULModuleBaseSdk.getPayInfoConfig(getPayInfoKey()) != null) {
            src.set("payInfo", ULModuleBaseSdk.getPayInfoConfig(getPayInfoKey()));
        }
        src.set("isThirdExit", true);
        src.set("app_market", "com.bbk.appstore");
        src.set("game_center", SdkHelper.GAME_CENTER_PACKAGE);
        src.set("isSupportOpenAppStore", true);
        // The mode is "0" when the game center is disabled, "2" when it is enabled and privileged,
        // and otherwise "1".
        src.set("vivoGameCenterMode", SdkHelper.gameCenterEnabled ? (SdkHelper.isGameCenterPrivileged() ? "2" : "1") : "0");
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.logDebug(logTag, "onNewIntent");
        // Forwards the intent to SdkHelper; this module keeps no intent state of its own.
        SdkHelper.handleNewIntent(intent);
    }

    @Override
    public void onResume() {
        Logger.logDebug(logTag, "onResume");
        SdkHelper.handleResume();
    }
}
