package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Who brought a member into a group: the inviter, or the member themselves when they applied.
 */
public class InviterInfo {
    @SerializedName("nicheng")
    private String nickname;
    /**
     * For a member who applied, this is the member's own id.
     */
    @SerializedName("tengxuncode")
    private String txCode;

    public String getNickname() {
        return nickname;
    }

    public String getTXCode() {
        return txCode;
    }
}
