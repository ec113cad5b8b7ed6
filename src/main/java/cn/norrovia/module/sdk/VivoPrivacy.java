package cn.norrovia.module.sdk;

import cn.norrovia.base.callback.Callbacks;

import com.eclipsesource.json.JsonValue;

/**
 * vivo 隐私流程: 保存宿主设置的隐私监听与回调 (可为 null)
 */
class VivoPrivacy {
    static Callbacks.ActionCallback listener;
    static Callbacks.ResultCallback<JsonValue> callback;

    static void setListener(Callbacks.ActionCallback actionCallback) {
        listener = actionCallback;
    }

    static void setCallback(Callbacks.ResultCallback<JsonValue> resultCallback) {
        callback = resultCallback;
    }
}
