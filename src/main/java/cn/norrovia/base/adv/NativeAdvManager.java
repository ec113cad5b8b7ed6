package cn.norrovia.base.adv;

import android.app.Activity;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生广告：按advKey登记加载器工厂，按请求加载，按游戏给的advId保存加载到的广告(点击、关闭时取回)
 */
public class NativeAdvManager {
    private final Map<String, AdvLoaderFactory> factories = new HashMap<>();
    private final Map<String, AdvLoader> loaders = new HashMap<>();
    private final Map<String, NativeAdvItem> ads = new HashMap<>();

    public interface LoadCallback {
        void onLoadFailed(JsonObject adConfig, String advId, String tag, String errMsg);

        void onLoadSuccess(JsonObject adConfig, String advId, String tag, NativeAdvItem ad);
    }

    public AdvLoaderFactory getLoaderFactory(String advKey) {
        return factories.get(advKey);
    }

    public void registerLoaderFactory(String advKey, AdvLoaderFactory factory) {
        factories.put(advKey, factory);
    }

    public AdvLoader getLoader(String advKey) {
        return loaders.get(advKey);
    }

    public void requestAd(Activity activity, String advKey, String placementId, final JsonObject adConfig, final LoadCallback callback) {
        final String advId = ULTool.getJsonString(adConfig, "advId", "");
        final String tag = ULTool.getJsonString(adConfig, "tag", "");
        AdvLoader loader = factories.get(advKey).createLoader(activity, advKey, placementId, new AdvLoadListener() {
            @Override
            public void onLoadSuccess(NativeAdvItem item) {
                ads.put(advId, item);
                callback.onLoadSuccess(adConfig, advId, tag, item);
            }

            @Override
            public void onLoadFailed(String errMsg) {
                callback.onLoadFailed(adConfig, advId, tag, errMsg);
            }
        });
        loaders.put(advKey, loader);
        loader.load();
    }

    public NativeAdvItem getAdByAdvId(String advId) {
        return ads.get(advId);
    }

    /** 释放广告(加载器移走它的容器) */
    public void recycleAd(NativeAdvItem ad) {
        ad.loader.destroy();
    }

    public void removeAdvId(String advId) {
        ads.remove(advId);
    }
}
