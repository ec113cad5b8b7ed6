package cn.norrovia.module.modulecheck;

import cn.norrovia.module.sdk.ULAdvVivo;

import java.util.HashMap;

public class MCULAdvVivo extends MCULAdvBase {

    @Override
    public String getSdkName() {
        return ULAdvVivo.class.getSimpleName();
    }

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void loadAdConfig() {
        String[] adTypeArray = new String[]{"默认", "插屏", "插屏视频", "视频", "横幅", "Icon", "原生模板", "原生模板banner", "原生插屏", "原生横幅", "原生嵌入"};

        HashMap<String, String> adMap = new HashMap<String, String>();
        adMap.put("默认", "default");
        adMap.put("插屏", "Inter");
        adMap.put("插屏视频", "InterVideo");
        adMap.put("视频", "Video");
        adMap.put("横幅", "Banner");
        adMap.put("Icon", "Icon");
        adMap.put("原生模板", "Express");
        adMap.put("原生模板banner", "ExpressBanner");
        adMap.put("原生插屏", "NativeInter");
        adMap.put("原生横幅", "NativeBanner");
        adMap.put("原生嵌入", "NativeEmbed");
        this.setAdvTypes(adTypeArray);
        this.setAdvTypeMap(adMap);
    }

    @Override
    public void release() {

    }

    @Override
    public String getCallbackEvent() {
        return "eventShowVivoAdvCallBack";
    }

    @Override
    public String getAdvTitle() {
        return "vivo广告";
    }

    @Override
    public String getPlatformName() {
        return "Vivo";
    }
}
