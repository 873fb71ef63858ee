/*
 * Gson reads the newest-version reply into these fields by the names in their annotations, and the
 * getters only return them.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * The newest version of the app.
 */
public class VersionData {
    @SerializedName("neirong")
    private String content;
    @SerializedName("shengjistate")
    private String upgradeState;
    @SerializedName("url")
    private String url;
    /**
     * An int, so a reply without this member leaves it 0, and the string fields null.
     */
    @SerializedName("versioncode")
    private int versionCode;
    @SerializedName("versionname")
    private String versionName;

    public String getContent() {
        return content;
    }

    public String getUpgradeState() {
        return upgradeState;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
