package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.LiveMessageInfo;

/**
 * A tap on a group's live-room message; true when handled.
 */
public interface IGroupMessageClickListener {
    /**
     * groupId is the group of the tapped message. The row's tap ignores the returned value.
     */
    boolean handleLiveMessage(LiveMessageInfo info, String groupId);
}
