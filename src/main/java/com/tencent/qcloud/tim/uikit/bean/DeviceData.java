/*
 * A signed-in device whose private fields Gson fills from the server's keys. With no setters, the
 * values come only from JSON. loginType is read from "phonetype".
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A device signed in to the account.
 */
public class DeviceData {
    @SerializedName("loginsite")
    private String loginSite;
    @SerializedName("logintime")
    private String loginTime;
    @SerializedName("phonetype")
    private String loginType;
    @SerializedName("loginversion")
    private String loginVersion;

    public String getLoginSite() {
        return loginSite;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLoginVersion() {
        return loginVersion;
    }
}
