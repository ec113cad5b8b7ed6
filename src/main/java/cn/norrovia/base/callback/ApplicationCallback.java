package cn.norrovia.base.callback;

import android.content.Context;
import android.content.res.Configuration;

/** What a configured application callback receives from ULApplication. */
public interface ApplicationCallback {
    void onCreate();

    void onTrimMemory(int level);

    void attachBaseContext(Context base);

    void onConfigurationChanged(Configuration newConfig);

    void onTerminate();

    void onLowMemory();
}
