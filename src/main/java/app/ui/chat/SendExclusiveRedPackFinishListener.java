/*
 * Click listener that closes the exclusive red pack sending screen by calling finish on the
 * activity it was built with.
 */
package app.ui.chat;

import android.view.View;

import com.midaza.timchat.ui.modules.chat.SendExclusiveRedPackActivity;

// 专属红包点击完成
public final class SendExclusiveRedPackFinishListener implements View.OnClickListener {

    public final SendExclusiveRedPackActivity activity;

    public SendExclusiveRedPackFinishListener(SendExclusiveRedPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
