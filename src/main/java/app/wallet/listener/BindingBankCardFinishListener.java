/*
 * Click handler that calls finish() on the BindingBankCardActivity passed in, closing that screen
 * on any click.
 */
package app.wallet.listener;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.wallet.BindingBankCardActivity;

public final class BindingBankCardFinishListener implements View.OnClickListener {
    public final BindingBankCardActivity activity;

    public BindingBankCardFinishListener(BindingBankCardActivity bindingBankCardActivity) {
        this.activity = bindingBankCardActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
