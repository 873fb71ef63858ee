package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the bills.
 */
public class BillData {
    @SerializedName("createdate")
    public String createdate;
    @SerializedName("leixing")
    public String leixing;
    @SerializedName("leixingname")
    public String leixingname;
    @SerializedName("money")
    public String money;
    @SerializedName("paytype")
    public String payType;
    @SerializedName("duifangnicheng")
    public String duifangnicheng;
}
