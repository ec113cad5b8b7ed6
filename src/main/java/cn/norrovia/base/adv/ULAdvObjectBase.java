package cn.norrovia.base.adv;

import android.os.Handler;
import android.os.Looper;

import app.event.bus.EventBus;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 一个广告位(placementId)的广告对象；loadState: 0未加载 1就绪 2加载中 3加载失败
 */
public abstract class ULAdvObjectBase {
    /** 加载失败后重试的间隔 */
    private static final long RETRY_DELAY_MS = 10000;

    private final String placementId;
    private final String advType;
    private final String advKey;
    private String sdkName;
    private String advStyle;
    private JsonObject showParams = new JsonObject();
    private boolean showing = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected boolean sdkReady = false;
    protected boolean advInitialized = false;
    protected int loadState = 0;
    protected String errorMsg;

    public ULAdvObjectBase(String placementId, String advType, String advKey) {
        this.placementId = placementId;
        this.advType = advType;
        this.advKey = advKey;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdvType() {
        return advType;
    }

    public String getAdvKey() {
        return advKey;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setAdvStyle(String advStyle) {
        this.advStyle = advStyle;
    }

    public JsonObject getShowParams() {
        return showParams;
    }

    public void setShowParams(JsonObject showParams) {
        this.showParams = showParams;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /** 告诉模块检测面板(如"eventShowVivoAdvCallBack") */
    public void sendEvent(String event, String msg) {
        EventBus.getInstance().sendEvent(event, msg);
    }

    public void notifyShowFailed(JsonObject params, String msg) {
        AdvRiskChecker.reportShowFailed(advKey, msg, params);
    }

    protected void requestLoadAdv() {
        setLoadState(2);
        AdvRiskChecker.reportRequest(advKey);
        loadAdv();
    }

    /** 加载失败，稍后重新加载 */
    protected void onLoadAdvFailed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLoadAdv();
            }
        }, RETRY_DELAY_MS);
    }

    protected void markVideoStarted() {
        AdvRiskChecker.markVideoPlaying();
    }

    protected void sendReward() {
        AdvRiskChecker.reportReward(advKey, showParams);
    }

    public abstract void setSdkInitResult(boolean success);

    public abstract void showAdv(JsonObject params);

    public abstract void closeAdv(JsonValue params);

    public abstract String getSdkModuleName();

    public abstract JsonObject handleObjectRequest(JsonObject request);

    public abstract String getObjectValue(String key);

    public abstract String getObjectExtra(String key);

    protected abstract void initAdv();

    protected abstract void loadAdv();

    protected abstract void reinitAdv();

    protected abstract void releaseAdv();

    protected abstract void onAdvResume();

    protected abstract void onAdvPause();
}
