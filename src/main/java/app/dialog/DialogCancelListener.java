/*
 * Click listener that cancels the payment password dialog it holds, so the dialog's cancel
 * handling runs rather than a plain dismiss.
 */
package app.dialog;

import android.view.View;

// 点击取消支付密码对话框
public final class DialogCancelListener implements View.OnClickListener {

    public final PayPassDialog dialog;

    public DialogCancelListener(PayPassDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
