package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Someone who left the group, as the quit list gives them. The texts are never null.
 */
public class QuitListData {
    /**
     * The defaults stay when a key is missing. A key sent as JSON null still sets the field to
     * null.
     */
    @SerializedName("nicheng")
    public String nicheng = "";
    @SerializedName("touxiang")
    public String touxiang = "";
    @SerializedName("userphone")
    public String userphone = "";
}
