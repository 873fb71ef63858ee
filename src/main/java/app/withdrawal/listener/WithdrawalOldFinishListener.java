/*
 * Click handler that calls finish() on the WithdrawalOldActivity it holds, whichever view is
 * clicked.
 */
package app.withdrawal.listener;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.old.WithdrawalOldActivity;

public final class WithdrawalOldFinishListener implements View.OnClickListener {
    public final WithdrawalOldActivity activity;

    public WithdrawalOldFinishListener(WithdrawalOldActivity withdrawalOldActivity) {
        this.activity = withdrawalOldActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
