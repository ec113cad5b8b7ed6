package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.AdvRiskChecker;

public class ULAdvVivoNativeInter extends ULAdvVivoNativeBase {
    public ULAdvVivoNativeInter(String adAppId) {
        super(adAppId, AdvRiskChecker.AdvType.inter.name(), String.format("%s%s%s", ULAdvVivoNativeInter.class.getSimpleName(), "_", adAppId));
        setAdvStyle(AdvRiskChecker.AdvStyle.interstitial.name());
    }
}
