/*
 * Runnable that hides the soft keyboard through DialogHelper.hideSoftInput for the activity's
 * mPwdEditText; the field is read when run() executes, not at construction.
 */
package app.wallet.listener;

import com.midaza.timchat.ui.modules.mine.wallet.ForgetPayPasswordActivity;
import app.common.ui.DialogHelper;

public final class ForgetPayPasswordKeyboardHider implements Runnable {
    public final ForgetPayPasswordActivity activity;

    public ForgetPayPasswordKeyboardHider(ForgetPayPasswordActivity forgetPayPasswordActivity) {
        this.activity = forgetPayPasswordActivity;
    }

    @Override
    public final void run() {
        DialogHelper.hideSoftInput(this.activity, this.activity.mPwdEditText);
    }
}
