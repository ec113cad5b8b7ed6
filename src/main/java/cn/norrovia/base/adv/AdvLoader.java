package cn.norrovia.base.adv;

import android.view.ViewGroup;

/**
 * 一次原生广告加载(如vivo的VivoNativeAd)，结果交给AdvLoadListener
 */
public interface AdvLoader {
    void load();

    /** 承载广告视图、已加到界面上的容器 */
    ViewGroup getContainer();

    void click(NativeAdvItem item);

    void destroy();
}
