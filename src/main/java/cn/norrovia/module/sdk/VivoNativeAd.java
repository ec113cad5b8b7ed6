package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norrovia.base.Logger;
import cn.norrovia.base.adv.AdvLoadListener;
import cn.norrovia.base.adv.AdvLoader;
import cn.norrovia.base.adv.NativeAdvItem;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeAdLoader;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/**
 * 一次vivo原生广告加载：加载到的NativeResponse作为NativeAdvItem交给AdvLoadListener
 */
public class VivoNativeAd implements AdvLoader {
    private static final String TAG = "VivoNativeAd";
    private final Activity activity;
    private final String placementId;
    private final AdvLoadListener listener;
    private FrameLayout container;

    public VivoNativeAd(Activity activity, String advKey, String placementId, AdvLoadListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void load() {
        new NativeAdLoader(activity, placementId, new NativeAdListener() {
            @Override
            public void onAdLoaded(List<NativeResponse> list) {
                if (list == null || list.isEmpty()) {
                    listener.onLoadFailed("no ad");
                    return;
                }
                Logger.debug(TAG, "onAdLoaded:" + placementId);
                listener.onLoadSuccess(new NativeAdvItem(VivoNativeAd.this, list.get(0)));
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Logger.debug(TAG, "onAdFailed:" + placementId + ":" + ULAdvVivo.describeError(error));
                listener.onLoadFailed(ULAdvVivo.describeError(error));
            }
        }).loadAd();
    }

    @Override
    public ViewGroup getContainer() {
        if (container == null) {
            container = new FrameLayout(activity);
            activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    @Override
    public void click(NativeAdvItem item) {
        ((NativeResponse) item.getNativeData()).onClicked(container);
    }

    @Override
    public void destroy() {
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = null;
    }
}
