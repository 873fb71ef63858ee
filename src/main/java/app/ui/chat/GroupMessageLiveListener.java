/*
 * Shared, stateless listener that hands group live messages to the helper and reports each one as
 * handled by returning true.
 */
package app.ui.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IGroupMessageClickListener;
import com.tencent.qcloud.tim.uikit.modules.message.LiveMessageInfo;

// 直播消息点击事件
public final class GroupMessageLiveListener implements IGroupMessageClickListener {

    public static final GroupMessageLiveListener instance = new GroupMessageLiveListener();

    @Override
    public final boolean handleLiveMessage(LiveMessageInfo info, String s) {
        ChatCustomActionHelper.handleLiveMessage(info, s);

        return true;
    }
}
