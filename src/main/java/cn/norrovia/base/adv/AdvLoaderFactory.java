package cn.norrovia.base.adv;

import android.app.Activity;

public interface AdvLoaderFactory {
    AdvLoader createLoader(Activity activity, String advKey, String placementId, AdvLoadListener listener);
}
