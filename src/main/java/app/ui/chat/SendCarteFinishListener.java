/*
 * Click listener that closes the send-carte screen by finishing the activity it was given.
 */
package app.ui.chat;

import android.view.View;

import com.midaza.timchat.ui.modules.chat.SendCarteActivity;

// 发送名片点击完成
public final class SendCarteFinishListener implements View.OnClickListener {

    public final SendCarteActivity activity;

    public SendCarteFinishListener(SendCarteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
