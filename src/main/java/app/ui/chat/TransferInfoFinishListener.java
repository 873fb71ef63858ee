/*
 * Click listener that closes the transfer information screen by calling finish on the activity it
 * was given.
 */
package app.ui.chat;

import android.view.View;

import com.midaza.timchat.ui.modules.chat.TransferInfoActivity;

// 转账信息点击完成
public final class TransferInfoFinishListener implements View.OnClickListener {

    public final TransferInfoActivity activity;

    public TransferInfoFinishListener(TransferInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
