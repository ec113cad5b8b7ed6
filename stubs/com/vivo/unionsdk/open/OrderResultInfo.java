// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the order result handed to VivoPayCallback.
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    public enum OrderStatus { SUCCESS, CANCEL, ILLEGAL_PARAMS, UNKNOWN, FAILED }

    private final String cpOrderNumber;
    private final String transNo;
    private final OrderStatus orderStatus;

    OrderResultInfo(String cpOrderNumber, String transNo, OrderStatus orderStatus) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
        this.orderStatus = orderStatus;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }
}
