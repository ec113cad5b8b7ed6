/*
 * Interstitial-style Vivo native ad. Its advKey is "ULAdvVivoNativeInter_" followed by the id, so
 * id "7" gives "ULAdvVivoNativeInter_7".
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.AdvRiskChecker;

public class ULAdvVivoNativeInter extends ULAdvVivoNativeBase {
    public ULAdvVivoNativeInter(String id) {
        super(id, AdvRiskChecker.AdvType.inter.name(), String.format("%s%s%s", ULAdvVivoNativeInter.class.getSimpleName(), "_", id));
        setAdvStyle(AdvRiskChecker.AdvStyle.interstitial.name());
    }
}
