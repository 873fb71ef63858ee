/*
 * Customer-service account; Gson fills both public fields from the server's keys.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The customer-service account.
 */
public class ServiceBean {
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("nicheng")
    public String nickName;
}
