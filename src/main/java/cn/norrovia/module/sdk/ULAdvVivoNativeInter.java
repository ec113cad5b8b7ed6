package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.AdRiskChecker;

public class ULAdvVivoNativeInter extends ULAdvVivoNativeBase {
    public ULAdvVivoNativeInter(String adAppId) {
        super(adAppId, AdRiskChecker.AdvType.inter.name(), String.format("%s%s%s", ULAdvVivoNativeInter.class.getSimpleName(), "_", adAppId));
        setAdvStyle(AdRiskChecker.AdvStyle.interstitial.name());
    }
}
