package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A friend request, or a request to join a group (an application or an invitation), as the apply
 * lists of the server give them.
 */
public class ApplyData implements Serializable {
    /** The request's own id, which the deal and read calls take. */
    @SerializedName("id")
    private String id;
    /** The applicant's (or invitee's) user id on the server. */
    @SerializedName("userid")
    private String userId;
    @SerializedName("nicheng")
    private String userName;
    @SerializedName("usercode")
    private String userCode;
    @SerializedName("touxiang")
    private String userAvatar;
    /** The applicant's IM id. */
    @SerializedName("tengxuncode")
    private String txCode;
    /** The note that came with the request. */
    @SerializedName("message")
    private String message;
    @SerializedName("qunid")
    private String groupId;
    @SerializedName("qunname")
    private String groupName;
    /**
     * The group's IM id, next to groupId, which is its id on the server.
     */
    @SerializedName("quntxcode")
    private String groupTXCode;
    /** 1 pending, 2 accepted, 3 refused. */
    @SerializedName("state")
    private int state;
    /** Set by the screens: the group lists' items are group requests. */
    private boolean isGroup;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getTXCode() {
        return txCode;
    }

    public String getMessage() {
        return message;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupTXCode() {
        return groupTXCode;
    }

    /**
     * A missing state key parses as 0, which is none of 1, 2 or 3.
     */
    public int getState() {
        return state;
    }

    /**
     * Changes this copy only; the server keeps its own state.
     */
    public void setState(int state) {
        this.state = state;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Starts false when Gson builds the object from JSON without an isGroup key.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    @Override
    public String toString() {
        // Only ids, names, state and kind, which is enough to tell requests apart in logs.
        return "ApplyData{id=" + id + ", userId=" + userId + ", userName=" + userName + ", groupName=" + groupName
                + ", state=" + state + ", isGroup=" + isGroup + "}";
    }
}
