package cn.norrovia.base.adv;

public interface AdvTimeoutListener {
    void onLoadTimeout();
}
