package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.AdRiskChecker;

public class ULAdvVivoNativeEmbed extends ULAdvVivoNativeBase {
    public ULAdvVivoNativeEmbed(String adAppId) {
        super(adAppId, AdRiskChecker.AdvType.embed.name(), String.format("%s%s%s", ULAdvVivoNativeEmbed.class.getSimpleName(), "_", adAppId));
        setAdvStyle(AdRiskChecker.AdvStyle.embedded.name());
    }
}
