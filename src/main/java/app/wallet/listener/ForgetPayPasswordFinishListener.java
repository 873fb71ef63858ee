/*
 * Click handler that closes the ForgetPayPasswordActivity it holds by calling finish(), whichever
 * view is clicked.
 */
package app.wallet.listener;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.wallet.ForgetPayPasswordActivity;

public final class ForgetPayPasswordFinishListener implements View.OnClickListener {
    public final ForgetPayPasswordActivity activity;

    public ForgetPayPasswordFinishListener(ForgetPayPasswordActivity forgetPayPasswordActivity) {
        this.activity = forgetPayPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
