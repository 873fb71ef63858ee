/*
 * Mutable holder pairing an order id with a vcode; both are strings, null until set, and never
 * validated here.
 */
package com.midaza.timchat.bean;

public class OrderParam {

    private String orderId;
    private String vcode;

    public String getOrderId() {
        return orderId;
    }

    public String getVcode() {
        return vcode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
