package app.device;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;

public final class JsonCallbacks {
    public static void deliverJson(HttpRequester.ResultCallback.JsonCallback callback, Object response) {
        JsonValue value;
        try {
            value = Json.parse((String) response);
        } catch (Exception e) {
            callback.onError("fail:json msg:" + e.getMessage());
            return;
        }
        callback.onResult(value);
    }
}
