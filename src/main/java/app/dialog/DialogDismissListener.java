/*
 * Click listener that closes the bank card dialog it holds by calling dismiss rather than cancel.
 */
package app.dialog;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final BankCardDialog dialog;

    public DialogDismissListener(BankCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
