/*
 * A bound bank card as Gson fills it from the server's keys. It is Serializable so it can travel
 * in Intent extras.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bound bank card.
 */
public class BankCard implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("yinhangname")
    public String bankName;
    @SerializedName("yinhangkahao")
    public String bankNo;
    /**
     * housiwei has no getter, so it is read directly from the field.
     */
    @SerializedName("housiwei")
    public String housiwei;

    public int getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }
}
