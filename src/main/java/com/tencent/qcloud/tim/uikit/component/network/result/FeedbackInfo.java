/*
 * Gson fills both fields from the named JSON members, and the getters return them, null when a
 * member is missing.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * A help question and its answer.
 */
public class FeedbackInfo {
    @SerializedName("bangzhu")
    private String bangzhu;
    @SerializedName("fankui")
    private String fankui;

    public String getBangzhu() {
        return bangzhu;
    }

    public String getFankui() {
        return fankui;
    }
}
