/*
 * The fee of a withdrawal, which Gson fills from the server's keys and the getters expose
 * read-only. money arrives as a number (float); fee, rate and realMoney stay text.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The fee of a withdrawal.
 */
public class ServiceFeeBean {
    @SerializedName("shouxvfei")
    private String fee;
    @SerializedName("money")
    private float money;
    @SerializedName("feilv")
    private String rate;
    @SerializedName("shijimoney")
    private String realMoney;

    public String getFee() {
        return fee;
    }

    public float getMoney() {
        return money;
    }

    public String getRate() {
        return rate;
    }

    public String getRealMoney() {
        return realMoney;
    }
}
