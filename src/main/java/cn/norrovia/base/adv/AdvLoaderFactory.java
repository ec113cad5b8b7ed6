package cn.norrovia.base.adv;

import android.app.Activity;

public interface AdvLoaderFactory {
    AdvLoader createLoader(Activity activity, String adAppId, String adPlacementId, AdvLoadListener listener);
}
