/*
 * Click listener for the verification dialog's close view; calling cancel makes the dialog tell
 * its close listener with a null order.
 */
package app.dialog;

import android.view.View;

// 取消验证对话框点击事件
public final class PayVerifyCancelListener implements View.OnClickListener {

    public final PayVerifyDialog dialog;

    public PayVerifyCancelListener(PayVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
