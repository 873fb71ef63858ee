/*
 * Click listener that closes the single system message screen by finishing the activity it was
 * given.
 */
package app.ui.chat;

import android.view.View;

import com.midaza.timchat.ui.modules.chat.SystemMessageActivity;

// 系统消息点击完成
public final class SystemMessageFinishListener implements View.OnClickListener {

    public final SystemMessageActivity activity;

    public SystemMessageFinishListener(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
