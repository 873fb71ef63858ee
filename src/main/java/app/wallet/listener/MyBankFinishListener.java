/*
 * Click handler that calls finish() on the MyBankActivity it holds, on any click.
 */
package app.wallet.listener;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.wallet.MyBankActivity;

public final class MyBankFinishListener implements View.OnClickListener {
    public final MyBankActivity activity;

    public MyBankFinishListener(MyBankActivity myBankActivity) {
        this.activity = myBankActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
