/*
 * Click listener that closes the red pack sending screen by finishing the activity it was given.
 */
package app.ui.chat;

import android.view.View;

import com.midaza.timchat.ui.modules.chat.SendRedPackActivity;

// 发送红包点击完成
public final class SendRedPackFinishListener implements View.OnClickListener {

    public final SendRedPackActivity activity;

    public SendRedPackFinishListener(SendRedPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
