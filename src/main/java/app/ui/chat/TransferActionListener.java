/*
 * Click listener that forwards a tap to the helper's callback as a transfer action; that callback
 * must already be set.
 */
package app.ui.chat;

import android.view.View;

public final class TransferActionListener implements View.OnClickListener {

    public final ChatCustomActionHelper helper;

    public TransferActionListener(ChatCustomActionHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View view) {
        helper.listener.onTransferAction();
    }
}
