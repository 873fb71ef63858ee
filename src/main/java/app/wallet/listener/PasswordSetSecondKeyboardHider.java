/*
 * Runnable that calls DialogHelper.hideSoftInput with the activity and its mPwdEditText, reading
 * that field when run() executes rather than when the object is built.
 */
package app.wallet.listener;

import com.midaza.timchat.ui.modules.mine.wallet.PasswordSetSecondActivity;
import app.common.ui.DialogHelper;

public final class PasswordSetSecondKeyboardHider implements Runnable {
    public final PasswordSetSecondActivity activity;

    public PasswordSetSecondKeyboardHider(PasswordSetSecondActivity passwordSetSecondActivity) {
        this.activity = passwordSetSecondActivity;
    }

    @Override
    public final void run() {
        DialogHelper.hideSoftInput(this.activity, this.activity.mPwdEditText);
    }
}
