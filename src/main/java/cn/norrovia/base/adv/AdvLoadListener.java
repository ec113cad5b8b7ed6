package cn.norrovia.base.adv;

public interface AdvLoadListener {
    void onLoadSuccess(NativeAdvItem item);

    void onLoadFailed(String errMsg);
}
