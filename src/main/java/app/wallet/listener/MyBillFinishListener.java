/*
 * Click handler that closes the MyBillActivity passed in by calling finish() on it.
 */
package app.wallet.listener;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.wallet.MyBillActivity;

public final class MyBillFinishListener implements View.OnClickListener {
    public final MyBillActivity activity;

    public MyBillFinishListener(MyBillActivity myBillActivity) {
        this.activity = myBillActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
