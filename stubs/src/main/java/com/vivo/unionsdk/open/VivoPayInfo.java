/*
 * Builder fills one VivoPayInfo through package-private fields that VivoUnionSDK reads directly;
 * build returns that same instance, so later setter calls still change it.
 */
package com.vivo.unionsdk.open;

/** Stand-in for the union SDK's payment request, made with its Builder. */
public class VivoPayInfo {
    String appId;
    String cpOrderNo;
    String notifyUrl;
    String orderAmount;
    String productDesc;
    String productName;
    String vivoSignature;
    String extUid;

    @Override
    public String toString() {
        return "appId=" + appId + ", cpOrderNo=" + cpOrderNo + ", notifyUrl=" + notifyUrl + ", orderAmount=" + orderAmount
                + ", productDesc=" + productDesc + ", productName=" + productName + ", vivoSignature=" + vivoSignature
                + ", extUid=" + extUid;
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String value) {
            info.appId = value;
            return this;
        }

        public Builder setCpOrderNo(String value) {
            info.cpOrderNo = value;
            return this;
        }

        public Builder setNotifyUrl(String value) {
            info.notifyUrl = value;
            return this;
        }

        public Builder setOrderAmount(String value) {
            info.orderAmount = value;
            return this;
        }

        public Builder setProductDesc(String value) {
            info.productDesc = value;
            return this;
        }

        public Builder setProductName(String value) {
            info.productName = value;
            return this;
        }

        public Builder setVivoSignature(String value) {
            info.vivoSignature = value;
            return this;
        }

        public Builder setExtUid(String value) {
            info.extUid = value;
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
