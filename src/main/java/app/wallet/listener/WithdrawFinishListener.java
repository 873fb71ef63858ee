/*
 * Click handler that closes the WithdrawActivity passed in by calling finish().
 */
package app.wallet.listener;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.wallet.WithdrawActivity;

public final class WithdrawFinishListener implements View.OnClickListener {
    public final WithdrawActivity activity;

    public WithdrawFinishListener(WithdrawActivity withdrawActivity) {
        this.activity = withdrawActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
