// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the order ULVivo builds and passes to payV2.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    String appId, cpOrderNo, orderAmount, productDesc, productName, vivoSignature, extUid, extInfo, notifyUrl;

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getVivoSignature() {
        return vivoSignature;
    }

    @Override
    public String toString() {
        return "VivoPayInfo{appId=" + appId + ", cpOrderNo=" + cpOrderNo + ", orderAmount=" + orderAmount
                + ", productName=" + productName + ", extUid=" + extUid + ", vivoSignature=" + vivoSignature + "}";
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String v) { info.appId = v; return this; }
        public Builder setCpOrderNo(String v) { info.cpOrderNo = v; return this; }
        public Builder setOrderAmount(String v) { info.orderAmount = v; return this; }
        public Builder setProductDesc(String v) { info.productDesc = v; return this; }
        public Builder setProductName(String v) { info.productName = v; return this; }
        public Builder setVivoSignature(String v) { info.vivoSignature = v; return this; }
        public Builder setExtUid(String v) { info.extUid = v; return this; }
        public Builder setExtInfo(String v) { info.extInfo = v; return this; }
        public Builder setNotifyUrl(String v) { info.notifyUrl = v; return this; }

        public VivoPayInfo build() {
            return info;
        }
    }
}
