package cn.norrovia.base.adv;

import android.view.ViewGroup;

/**
 * 一条加载成功的原生广告：平台数据(如vivo的NativeResponse)，视图容器和点击交给加载它的AdvLoader
 */
public class NativeAdvItem {
    final AdvLoader loader;
    private final Object nativeData;

    public NativeAdvItem(AdvLoader loader, Object nativeData) {
        this.loader = loader;
        this.nativeData = nativeData;
    }

    public Object getNativeData() {
        return nativeData;
    }

    public ViewGroup getContainer() {
        return loader.getContainer();
    }

    public void click() {
        loader.click(this);
    }
}
