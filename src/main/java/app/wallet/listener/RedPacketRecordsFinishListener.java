/*
 * Click handler that calls finish() on the RedPacketRecordsActivity it was given, on any click.
 */
package app.wallet.listener;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.wallet.RedPacketRecordsActivity;

public final class RedPacketRecordsFinishListener implements View.OnClickListener {
    public final RedPacketRecordsActivity activity;

    public RedPacketRecordsFinishListener(RedPacketRecordsActivity redPacketRecordsActivity) {
        this.activity = redPacketRecordsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
