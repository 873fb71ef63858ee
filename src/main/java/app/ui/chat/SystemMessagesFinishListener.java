/*
 * Click listener that closes the system messages list screen by finishing the activity it was
 * given.
 */
package app.ui.chat;

import android.view.View;

import com.midaza.timchat.ui.modules.chat.SystemMessagesActivity;

// 系统消息记录点击完成
public final class SystemMessagesFinishListener implements View.OnClickListener {

    public final SystemMessagesActivity activity;

    public SystemMessagesFinishListener(SystemMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
