package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The account that a phone number belongs to.
 */
public class PhoneUserDto {
    /**
     * Null when the JSON lacks the key.
     */
    @SerializedName("tengxuncode")
    private String tengxuncode;

    public String getTengxuncode() {
        return tengxuncode;
    }
}
