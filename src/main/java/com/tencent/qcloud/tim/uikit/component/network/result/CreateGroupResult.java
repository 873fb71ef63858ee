package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * The group that was just created: its id on the server, its name and its IM id.
 */
public class CreateGroupResult {
    /**
     * Gson accepts either name. If both are in the JSON, the last one read wins.
     */
    @SerializedName(value = "qunid", alternate = {"id"})
    private String id;
    @SerializedName(value = "qunname", alternate = {"name"})
    private String groupName;
    @SerializedName(value = "quntxcode", alternate = {"tengxuncode"})
    private String txGroupCode;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getTXGroupCode() {
        return txGroupCode;
    }
}
