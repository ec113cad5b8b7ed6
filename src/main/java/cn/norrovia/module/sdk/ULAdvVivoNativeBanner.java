/*
 * Uses the shared vivo native ad base as a banner placement, keyed "ULAdvVivoNativeBanner_" plus
 * the id.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.AdvRiskChecker;

public class ULAdvVivoNativeBanner extends ULAdvVivoNativeBase {

    public ULAdvVivoNativeBanner(String id) {
        super(id, AdvRiskChecker.AdvType.banner.name(), String.format("%s%s%s", ULAdvVivoNativeBanner.class.getSimpleName(), '_', id));
    }
}
