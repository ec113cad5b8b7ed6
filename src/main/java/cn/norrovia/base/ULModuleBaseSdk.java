package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;

import app.event.bus.BusEvent;
import app.event.bus.EventBus;
import cn.norrovia.base.callback.Callbacks;
import cn.norrovia.module.modulecheck.MCULPayBase;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/** A channel SDK module: the pay, exit and app-store flows its subclass fills in. */
public abstract class ULModuleBaseSdk extends ModuleBase {
    private static final String TAG = "ULModuleBaseSdk";

    public enum PayResult {
        paySuccess, payFailed, payCancel
    }

    public enum ExitResult {
        exitConfirm, exitCancel
    }

    /** one order: the game's pay data, the amount in fen, the order id, the product name and the channel pay code */
    public static class PayInfo {
        private final JsonObject payData;
        private final String amount;
        private final String orderId;
        private final String productName;
        private final String payCode;

        public PayInfo(JsonObject payData, String amount, String orderId, String productName, String payCode) {
            this.payData = payData;
            this.amount = amount;
            this.orderId = orderId;
            this.productName = productName;
            this.payCode = payCode;
        }

        public JsonObject getPayData() {
            return payData;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getProductName() {
            return productName;
        }

        public String getPayCode() {
            return payCode;
        }
    }

    public static class ExtraInfo {
    }

    /** set by the host, handed to the channel's privacy flow */
    public static Callbacks.ActionCallback listener;
    public static Callbacks.ResultCallback<JsonValue> callback;

    public ULModuleBaseSdk() {
        EventBus.getInstance().addListener(BusEvent.EXIT_GAME, -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent busEvent) {
                busEvent.cancel();
                exitGame((JsonValue) busEvent.data);
            }
        });
        EventBus.getInstance().addListener(BusEvent.OPEN_APP_STORE, -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent busEvent) {
                busEvent.cancel();
                openAppStore((JsonValue) busEvent.data);
            }
        });
    }

    /** the pay-info config: pay code -> {"price": fen, "proName": name, "payCode": channel code} */
    public static JsonObject getPayInfoConfig(String key) {
        return ULTool.getConfigObject(key, null);
    }

    /** builds the order from the game's pay data {"payCode","userData",...} and the pay-info config, then pays */
    public void startPay(JsonValue value) {
        JsonObject payData = new JsonObject(ULTool.asJsonObject(value, new JsonObject()));
        String payCode = ULTool.getJsonString(payData, "payCode", "");
        boolean isStopDispatch = ULTool.getJsonBoolean(payData, "isStopDispatch", false);
        String orderId = ULTool.getJsonString(payData, "orderId", System.currentTimeMillis() + "" + (int) (Math.random() * 9000 + 1000));
        JsonObject product = ULTool.getJsonObject(getPayInfoConfig(getPayInfoKey()), payCode, null);
        if (product == null) {
            Logger.warn(TAG, "startPay: no pay info for payCode " + payCode);
            onPayResult(PayResult.payFailed, payData, "", orderId, isStopDispatch);
            return;
        }
        String amount = debugPayPrice > 0 ? String.valueOf(debugPayPrice) : ULTool.getJsonString(product, "price", "0");
        String channelPayCode = !debugPayCode.isEmpty() ? debugPayCode : ULTool.getJsonString(product, "payCode", payCode);
        pay(new PayInfo(payData, amount, orderId, ULTool.getJsonString(product, "proName", payCode), channelPayCode), false);
    }

    protected abstract void pay(PayInfo orderInfo, boolean enableOtherModule);

    /** tells the game (/c/payResult) and the module check's pay panel, unless isStopDispatch */
    public void onPayResult(PayResult result, JsonObject payInfo, String transNo, String orderId, boolean isStopDispatch) {
        Logger.logDebug(TAG, "onPayResult:" + result + ":" + orderId);
        handlePayResult(result);
        if (isStopDispatch) {
            return;
        }
        JsonObject res = new JsonObject();
        res.set("code", result == PayResult.paySuccess ? 1 : result == PayResult.payCancel ? 2 : 0);
        res.set("msg", result == PayResult.paySuccess ? "支付成功" : result == PayResult.payCancel ? "支付取消" : "支付失败");
        res.set("payCode", ULTool.getJsonString(payInfo, "payCode", ""));
        res.set("orderId", orderId);
        res.set("transNo", transNo);
        res.set("userData", ULTool.getJsonString(payInfo, "userData", ""));
        NorroViaManager.JsonRpcCall("/c/payResult", res);
        try {
            MCULPayBase check = (MCULPayBase) Class.forName(MCULPayBase.class.getPackage().getName() + ".MC" + getClass().getSimpleName()).newInstance();
            EventBus.getInstance().sendEvent(check.getPayCallbackEvent(), res);
        } catch (Exception e) {
            Logger.debug(TAG, "no module-check pay class:" + e);
        }
    }

    public abstract void exitGame(JsonValue event);

    /** tells the game (/c/exitGameResult); on confirm the game's activity finishes */
    public void onExitResult(ExitResult result, JsonValue value) {
        handleExitResult(result);
        JsonObject res = new JsonObject();
        res.set("code", result == ExitResult.exitConfirm ? 1 : 0);
        res.set("msg", result == ExitResult.exitConfirm ? "确认退出" : "取消退出");
        res.set("userData", ULTool.getJsonString(ULTool.asJsonObject(value, null), "userData", ""));
        NorroViaManager.JsonRpcCall("/c/exitGameResult", res);
        Activity activity = NorroViaManager.getActivity();
        if (result == ExitResult.exitConfirm && activity != null) {
            activity.finish();
        }
    }

    protected abstract void openAppStore(JsonValue event);

    public abstract void applyResult(JsonValue value);

    public abstract void handlePayResult(PayResult status);

    public abstract void handleExitResult(ExitResult status);

    public abstract String getPayInfoKey();

    public abstract ExtraInfo getExtra();

    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
    }
}
