/*
 * Gson fills each field from the JSON member named in its annotation, and a member missing from
 * the reply leaves that field null.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * The server's configuration: agreement and privacy texts (HTML), service accounts and links.
 */
public class ConfigInfo {
    @SerializedName("xieyi")
    public String protocol;
    @SerializedName("yinsi")
    public String privacy;
    @SerializedName("kefu")
    public String service;
    @SerializedName("daigou")
    public String buyingAgent;
    @SerializedName("chongzhi")
    public String prepaidRecharge;
    @SerializedName("zhuanzhang")
    public String transferId;
    @SerializedName("xiazai")
    public String downloadLink;
    @SerializedName("tixianshuoming")
    public String instrWithdraw;
}
