package app.ui.chat;

import com.tencent.qcloud.tim.uikit.component.network.datasource.SysMessageSource;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.midaza.timchat.ui.modules.chat.MessageFragment;
import com.midaza.timchat.ui.modules.chat.SystemMessagesActivity;

/**
 * Opens the system messages list whenever the system conversation action is clicked.
 */
public final class ConversationSystemActionListener implements ConversationLayout.OnCustomActionListener {

    public final MessageFragment fragment;

    public ConversationSystemActionListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActionClick(SysMessageSource sysMessageSource) {
        // Needs the fragment to be attached; a detached fragment returns a null context.
        SystemMessagesActivity.start(fragment.getContext());
    }
}
