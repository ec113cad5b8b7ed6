/*
 * Embedded-style Vivo native ad. Its advKey is "ULAdvVivoNativeEmbed_" followed by the id, so id
 * "7" gives "ULAdvVivoNativeEmbed_7".
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.AdvRiskChecker;

public class ULAdvVivoNativeEmbed extends ULAdvVivoNativeBase {
    public ULAdvVivoNativeEmbed(String id) {
        super(id, AdvRiskChecker.AdvType.embed.name(), String.format("%s%s%s", ULAdvVivoNativeEmbed.class.getSimpleName(), "_", id));
        setAdvStyle(AdvRiskChecker.AdvStyle.embedded.name());
    }
}
