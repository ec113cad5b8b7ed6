package cn.norrovia.base.adv;

import app.event.bus.BusEvent;
import app.event.bus.EventBus;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashSet;
import java.util.Set;

/**
 * 原生广告对象：游戏自己渲染广告数据，点击、关闭以BusEvent.CLICK_NATIVE_ADV / CLOSE_NATIVE_ADV({"advId",..})传回，
 * 交给展示过该advId的对象的handleClick / handleClose
 */
public abstract class ULAdvNativeObjectBase extends ULAdvObjectBase {
    private boolean nativeShowing = false;
    private JsonObject nativeAdInfo;
    private final Set<String> advIds = new HashSet<>();

    public ULAdvNativeObjectBase(String placementId, String advType, String advKey) {
        super(placementId, advType, advKey);
        EventBus.getInstance().addListener(BusEvent.CLICK_NATIVE_ADV, -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent event) {
                if (isOwnAdv(event.data)) {
                    handleClick((JsonValue) event.data);
                }
            }
        });
        EventBus.getInstance().addListener(BusEvent.CLOSE_NATIVE_ADV, -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent event) {
                if (isOwnAdv(event.data)) {
                    handleClose((JsonValue) event.data);
                }
            }
        });
    }

    private boolean isOwnAdv(Object data) {
        return data instanceof JsonObject && advIds.contains(((JsonObject) data).getString("advId", ""));
    }

    @Override
    public void setShowParams(JsonObject showParams) {
        super.setShowParams(showParams);
        advIds.add(ULTool.getJsonString(showParams, "advId", ""));
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    public boolean isNativeShowing() {
        return nativeShowing;
    }

    public void setNativeShowing(boolean nativeShowing) {
        this.nativeShowing = nativeShowing;
    }

    public void setNativeAdInfo(JsonObject nativeAdInfo) {
        this.nativeAdInfo = nativeAdInfo;
    }

    protected abstract void handleClick(JsonValue params);

    protected abstract void handleClose(JsonValue params);
}
