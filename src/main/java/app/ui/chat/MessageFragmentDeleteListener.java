/*
 * Pop-menu listener that deletes the chosen conversation by passing its position and item to the
 * fragment's conversation layout.
 */
package app.ui.chat;

import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.midaza.timchat.ui.modules.chat.MessageFragment;

public final class MessageFragmentDeleteListener implements PopActionClickListener {

    public final MessageFragment fragment;

    public MessageFragmentDeleteListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActionClick(int i, Object o) {
        // The cast throws if the menu item's object is not a ConversationInfo.
        fragment.mConversationLayout.deleteConversation(i, (ConversationInfo) o);
    }
}
