package com.cocos.analytics;

import android.content.Context;

import com.cocos.analytics.dispatch.LogDatabase;

// 统计 SDK 入口：保存 Context、上传地址和初始化状态
public final class CAAgent {

    private static CAAgent instance = null;
    private static boolean inited = false;

    private Context context = null;
    private String uploadUrl = "";

    public static synchronized CAAgent sharedInstance() {
        if (instance == null) {
            instance = new CAAgent();
        }
        return instance;
    }

    public static void init(Context context, String uploadUrl) {
        CAAgent agent = sharedInstance();
        agent.context = context.getApplicationContext();
        agent.uploadUrl = uploadUrl;
        LogDatabase.open();
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    public final Context getContext() {
        return context;
    }

    public final String getUploadUrl() {
        return uploadUrl;
    }
}
