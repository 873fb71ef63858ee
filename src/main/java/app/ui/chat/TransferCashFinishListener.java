/*
 * Click listener that closes the cash transfer screen by calling finish on the activity it was
 * given.
 */
package app.ui.chat;

import android.view.View;

import com.midaza.timchat.ui.modules.chat.TransferCashActivity;

// 转账页点击完成
public final class TransferCashFinishListener implements View.OnClickListener {

    public final TransferCashActivity activity;

    public TransferCashFinishListener(TransferCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
