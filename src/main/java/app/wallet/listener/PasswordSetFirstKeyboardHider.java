/*
 * Runnable that hides the soft keyboard through DialogHelper.hideSoftInput for the activity's
 * mPwdEditText, reading that field when run() executes.
 */
package app.wallet.listener;

import com.midaza.timchat.ui.modules.mine.wallet.PasswordSetFirstActivity;
import app.common.ui.DialogHelper;

public final class PasswordSetFirstKeyboardHider implements Runnable {
    public final PasswordSetFirstActivity activity;

    public PasswordSetFirstKeyboardHider(PasswordSetFirstActivity passwordSetFirstActivity) {
        this.activity = passwordSetFirstActivity;
    }

    @Override
    public final void run() {
        DialogHelper.hideSoftInput(this.activity, this.activity.mPwdEditText);
    }
}
