package com.tencent.qcloud.tim.uikit.modules.message;

/**
 * The payload of a group live-room message.
 */
public class LiveMessageInfo {
    /** The IM id of the user who is live. */
    public String anchorId;
}
