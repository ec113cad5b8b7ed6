package cn.norrovia.base.adv;

import cn.norrovia.base.Logger;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * advKey 下的广告对象：记下展示请求后交给对象展示/关闭
 */
public class AdvItem {
    private final ULAdvObjectBase advObject;

    public AdvItem(ULAdvObjectBase advObject) {
        this.advObject = advObject;
    }

    public void show(JsonObject params) {
        Logger.debug("AdvItem", "show:" + advObject.getAdvKey());
        AdvRiskChecker.recordShowRequest(advObject.getAdvKey(), params);
        advObject.showAdv(params);
    }

    public void close(JsonValue params) {
        Logger.debug("AdvItem", "close:" + advObject.getAdvKey());
        advObject.closeAdv(params);
    }
}
