/*
 * Click listener that leaves the message search screen by finishing the activity it was given.
 */
package app.ui.chat;

import android.view.View;

import com.midaza.timchat.ui.modules.chat.MessageSearchActivity;

// 搜索消息点击完成
public final class MessageSearchFinishListener implements View.OnClickListener {

    public final MessageSearchActivity activity;

    public MessageSearchFinishListener(MessageSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
