package cn.norrovia.module.modulecheck;

public class MCULVivo extends MCULPayBase {

    @Override
    public void init() {
        
    }

    @Override
    public void release() {

    }

    @Override
    public String getPayCallbackEvent() {
        return "eventOpenVivoPayCallBack";
    }

    @Override
    public String getPayInfoKey() {
        return "o_sdk_pay_vivo_pay_info";
    }

    @Override
    public String getPayTitle() {
        return "VIVO支付:";
    }

    @Override
    public String getPayEvent() {
        return "eventOpenVivoPay";
    }
}
