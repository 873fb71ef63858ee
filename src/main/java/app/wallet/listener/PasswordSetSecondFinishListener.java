/*
 * Click handler that closes the PasswordSetSecondActivity it holds by calling finish(), whichever
 * view is clicked.
 */
package app.wallet.listener;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.wallet.PasswordSetSecondActivity;

public final class PasswordSetSecondFinishListener implements View.OnClickListener {
    public final PasswordSetSecondActivity activity;

    public PasswordSetSecondFinishListener(PasswordSetSecondActivity passwordSetSecondActivity) {
        this.activity = passwordSetSecondActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
