package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A friend who is not in the group yet, as the invite list gives them.
 */
public class GroupInviteMemberData {
    /**
     * Read from userid, or from id when userid is absent. If both appear, the one read last wins.
     */
    @SerializedName(value = "userid", alternate = {"id"})
    public String userId;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("touxiang")
    public String avatarUrl;
    @SerializedName("usercode")
    public String userCode;
    /** The friend's remark, if the user gave one. */
    @SerializedName("beizhu")
    public String remark;
}
