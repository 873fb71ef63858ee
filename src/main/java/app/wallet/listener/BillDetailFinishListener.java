/*
 * Click handler that closes the BillDetailActivity it was given by calling finish(); which view
 * was clicked does not matter.
 */
package app.wallet.listener;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.wallet.BillDetailActivity;

public final class BillDetailFinishListener implements View.OnClickListener {
    public final BillDetailActivity activity;

    public BillDetailFinishListener(BillDetailActivity billDetailActivity) {
        this.activity = billDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
