package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A member of a group as the server's member list gives one.
 */
public class LocalMemberInfo {
    /**
     * Roles are strings: compare them with equals, not ==.
     */
    public static final String ROLE_OWNER = "1";
    public static final String ROLE_ADMIN = "2";
    public static final String ROLE_MEMBER = "3";

    /** The member's user id on the server. */
    @SerializedName("userid")
    public String userId;
    /** The member's IM id. */
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("touxiang")
    public String avatarUrl;
    @SerializedName("usercode")
    public String userCode;
    /** The member's name in this group. */
    @SerializedName("qunmingpian")
    public String nameCard;
    /**
     * The group's id on the server; groupTXCode below is its IM id.
     */
    @SerializedName("qunid")
    public String groupId;
    @SerializedName("quntxcode")
    public String groupTXCode;
    /** "1" owner, "2" admin, "3" member (the values of the list's shenfen filter). */
    @SerializedName("shenfen")
    public String role;
    /** "1" muted in this group, "2" not. */
    @SerializedName("jinyan")
    public String muteState;
    /** 1 may receive the group's red packets, 2 may not. */
    @SerializedName("hongbaostate")
    public int receiveState;
}
