package cn.norrovia.module.application;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import app.event.bus.BusEvent;
import app.event.bus.EventBus;
import cn.norrovia.base.callback.ApplicationCallback;
import cn.norrovia.module.sdk.SdkHelper;

public class ApplicationULVivo implements ApplicationCallback {

    private void registerPermissionListener() {
        EventBus.getInstance().addListener(BusEvent.ON_PERMISSION_ACTIVITY_LAUNCH, -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent busEvent) {
                Object data = busEvent.data;
                if (data instanceof Activity) { // Activity数据
                    SdkHelper.onPermissionActivityLaunch((Activity) data);
                }
            }
        });
    }

    @Override
    public void onCreate() {
    	registerPermissionListener();
        SdkHelper.init();

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onLowMemory() {

    }
}
