/*
 * One bill row that Gson fills from the server's keys into public fields read directly, with no
 * getters. createdate and money are kept as text, exactly as sent.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the bills.
 */
public class BillData implements Serializable {
    @SerializedName("createdate")
    public String createdate;
    @SerializedName("leixing")
    public int leixing;
    @SerializedName("leixingname")
    public String leixingname;
    @SerializedName("money")
    public String money;
    @SerializedName("paytype")
    public int payType;
    @SerializedName("duifangnicheng")
    public String duifangnicheng;
}
