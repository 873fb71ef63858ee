/*
 * Pop-menu listener that passes the chosen position and conversation to the fragment layout's
 * setConversationTop.
 */
package app.ui.chat;

import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.midaza.timchat.ui.modules.chat.MessageFragment;

public final class MessageFragmentTopListener implements PopActionClickListener {

    public final MessageFragment fragment;

    public MessageFragmentTopListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActionClick(int i, Object o) {
        // The object must be a ConversationInfo, otherwise the cast throws.
        fragment.mConversationLayout.setConversationTop(i, (ConversationInfo) o);
    }
}
