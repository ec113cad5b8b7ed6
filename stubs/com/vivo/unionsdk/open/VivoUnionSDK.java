// Stand-in for the vivo union SDK (com.vivo.unionsdk.open.VivoUnionSDK): sign-in and billing are not rebuilt.
// Login yields an account only when a test or the example registered one (registerAccount); payV2 and
// queryOrderResult answer unpaid (cancel, -1) unless a test's own call set the next answers (setNextPayResult);
// exit answers cancel through VivoExitCallback unless setNextExitConfirm(true) was called.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;

public class VivoUnionSDK {
    private static final Deque<Integer> nextPayResults = new ArrayDeque<>();
    private static boolean nextExitConfirm = false;
    private static String[] account = null;
    private static VivoAccountCallback accountCallback = null;
    public static VivoPayInfo lastPayInfo = null;

    public static void registerAccount(String userName, String openId, String authToken) {
        account = userName == null ? null : new String[]{userName, openId, authToken};
    }

    public static void setNextPayResult(int... codes) {
        for (int code : codes) {
            nextPayResults.add(code);
        }
    }

    public static void setNextExitConfirm(boolean confirm) {
        nextExitConfirm = confirm;
    }

    public static void onPrivacyAgreed(Context context) {
    }

    public static void registerAccountCallback(VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        if (accountCallback == null) {
            return;
        }
        if (account != null) {
            accountCallback.onAccountLogin(account[0], account[1], account[2]);
        } else {
            accountCallback.onAccountLoginCancel();
        }
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        lastPayInfo = payInfo;
        queryOrderResult(payInfo.getCpOrderNo(), callback);
    }

    public static void queryOrderResult(String cpOrderNo, VivoPayCallback callback) {
        Integer next = nextPayResults.poll();
        int code = next == null ? -1 : next;
        OrderResultInfo.OrderStatus status = code == 0 ? OrderResultInfo.OrderStatus.SUCCESS
                : code == -1 ? OrderResultInfo.OrderStatus.CANCEL
                : code == -3 ? OrderResultInfo.OrderStatus.ILLEGAL_PARAMS
                : code == -100 ? OrderResultInfo.OrderStatus.UNKNOWN : OrderResultInfo.OrderStatus.FAILED;
        callback.onVivoPayResult(code, new OrderResultInfo(cpOrderNo, code == 0 ? "vivo_" + cpOrderNo : "", status));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        boolean confirm = nextExitConfirm;
        nextExitConfirm = false;
        if (confirm) {
            callback.onExitConfirm();
        } else {
            callback.onExitCancel();
        }
    }
}
