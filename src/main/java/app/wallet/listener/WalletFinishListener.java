/*
 * Click handler that closes the WalletActivity it holds by calling finish().
 */
package app.wallet.listener;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.wallet.WalletActivity;

public final class WalletFinishListener implements View.OnClickListener {
    public final WalletActivity activity;

    public WalletFinishListener(WalletActivity walletActivity) {
        this.activity = walletActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
