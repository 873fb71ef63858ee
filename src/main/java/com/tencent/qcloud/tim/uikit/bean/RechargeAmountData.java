package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A recharge amount offered by the server.
 */
public class RechargeAmountData {
    /**
     * A missing id parses as 0.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
}
