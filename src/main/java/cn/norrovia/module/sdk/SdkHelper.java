package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroVia;

/**
 * vivo 游戏中心: 是否安装 (gameCenterEnabled), 是否由游戏中心启动 (特权启动), 打开游戏中心
 */
public class SdkHelper {
    private static final String TAG = "SdkHelper";
    static final String GAME_CENTER_PACKAGE = "com.vivo.game";

    public static boolean gameCenterEnabled = false;
    private static boolean gameCenterPrivileged = false;

    public static void init() {
        try {
            NorroVia.getApplication().getPackageManager().getPackageInfo(GAME_CENTER_PACKAGE, 0);
            gameCenterEnabled = true;
        } catch (Exception e) {
            gameCenterEnabled = false;
        }
        Logger.logDebug(TAG, "init:gameCenterEnabled=" + gameCenterEnabled);
    }

    public static void onPermissionActivityLaunch(Activity activity) {
        Logger.logDebug(TAG, "onPermissionActivityLaunch:" + activity);
        gameCenterPrivileged = isFromGameCenter(activity.getReferrer());
    }

    public static void handleNewIntent(Intent intent) {
        if (intent != null && intent.getParcelableExtra(Intent.EXTRA_REFERRER) != null) {
            gameCenterPrivileged = isFromGameCenter(intent.getParcelableExtra(Intent.EXTRA_REFERRER));
        }
    }

    public static void handleResume() {
        init();
    }

    public static boolean isGameCenterPrivileged() {
        return gameCenterPrivileged;
    }

    static boolean isFromGameCenter(Uri referrer) {
        return referrer != null && GAME_CENTER_PACKAGE.equals(referrer.getHost());
    }

    public static boolean openGameCenter(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName="
                + packageName + "&t_from=Privilege_" + packageName));
        intent.setPackage(GAME_CENTER_PACKAGE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Logger.logDebug(TAG, "openGameCenter:game center not found");
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
