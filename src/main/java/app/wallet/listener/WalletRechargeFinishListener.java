/*
 * Click handler that calls finish() on the WalletRechargeActivity it was given, whichever view is
 * clicked.
 */
package app.wallet.listener;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.wallet.WalletRechargeActivity;

public final class WalletRechargeFinishListener implements View.OnClickListener {
    public final WalletRechargeActivity activity;

    public WalletRechargeFinishListener(WalletRechargeActivity walletRechargeActivity) {
        this.activity = walletRechargeActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
