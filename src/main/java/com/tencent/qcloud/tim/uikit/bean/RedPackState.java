package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The state of a red packet for the signed-in user: state for ordinary packets, zsState for
 * exclusive ones (numbers as text).
 */
public class RedPackState {
    /**
     * Text: compare with equals. Null when the key is missing.
     */
    @SerializedName("state")
    public String state;
    @SerializedName("zsstate")
    public String zsState;
}
