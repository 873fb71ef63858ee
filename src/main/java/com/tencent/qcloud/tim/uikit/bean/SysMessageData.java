package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A system message: a title and an intro for the list, and the full text (HTML) for its page.
 */
public class SysMessageData {
    /**
     * The date as text, exactly as the server sends it.
     */
    @SerializedName("createdate")
    private String createDate;
    @SerializedName("biaoti")
    private String title;
    @SerializedName("jianjie")
    private String intro;
    /**
     * HTML, meant to be rendered rather than shown as plain text.
     */
    @SerializedName("neirong")
    private String message;

    public String getCreateDate() {
        return createDate;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getMessage() {
        return message;
    }
}
