package com.ae.i.k.t.a.listener;

/**
 * Base of the ByteDance listener wrappers: the code id and ad type each load is reported with.
 */
public class BaseListenerWrapper {

    protected String codeId;
    protected int adType;

    public BaseListenerWrapper(String codeId, int adType) {
        this.codeId = codeId;
        this.adType = adType;
    }
}
