package cn.norrovia.base.callback;

import com.eclipsesource.json.JsonValue;

public interface JsonConsumer {
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    
    void onMessage(JsonValue data);

    void onReply(JsonValue data);

    void onEvent(JsonValue data);
}
