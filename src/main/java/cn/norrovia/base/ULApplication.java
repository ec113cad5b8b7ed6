package cn.norrovia.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.callback.ApplicationCallback;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/** The manifest's application: loads the config and runs the configured application callbacks. */
public class ULApplication extends Application {
    private static final String TAG = "ULApplication";
    private static ULApplication instance;
    private final List<ApplicationCallback> callbacks = new ArrayList<>();

    public static ULApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        ULConfig.load(base);
        JsonArray names = ULTool.getJsonArray(ULConfig.getConfig(), "application_callbacks", new JsonArray());
        for (JsonValue name : names) {
            try {
                callbacks.add((ApplicationCallback) Class.forName(name.asString()).newInstance());
            } catch (Exception e) {
                Logger.error(TAG, "create callback " + name + " failed:" + e);
            }
        }
        for (ApplicationCallback callback : callbacks) {
            callback.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CopConfig.load(this);
        for (ApplicationCallback callback : callbacks) {
            callback.onCreate();
        }
        ULAdvBase.initAdvModules();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (ApplicationCallback callback : callbacks) {
            callback.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ApplicationCallback callback : callbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (ApplicationCallback callback : callbacks) {
            callback.onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ApplicationCallback callback : callbacks) {
            callback.onLowMemory();
        }
    }
}
