/*
 * Click handler that calls finish() on the PasswordSetFirstActivity it was given, whichever view
 * is clicked.
 */
package app.wallet.listener;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.wallet.PasswordSetFirstActivity;

public final class PasswordSetFirstFinishListener implements View.OnClickListener {
    public final PasswordSetFirstActivity activity;

    public PasswordSetFirstFinishListener(PasswordSetFirstActivity passwordSetFirstActivity) {
        this.activity = passwordSetFirstActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
