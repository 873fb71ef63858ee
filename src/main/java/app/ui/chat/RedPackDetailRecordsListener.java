/*
 * Click listener on the red pack detail screen that opens the red packet records screen, using the
 * detail activity as the starting context.
 */
package app.ui.chat;

import android.view.View;

import com.midaza.timchat.ui.modules.chat.RedPackDetailActivity;
import com.midaza.timchat.ui.modules.mine.wallet.RedPacketRecordsActivity;

// 查看红包记录
public final class RedPackDetailRecordsListener implements View.OnClickListener {

    public final RedPackDetailActivity activity;

    public RedPackDetailRecordsListener(RedPackDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RedPackDetailActivity activity = this.activity;
        RedPacketRecordsActivity.start(activity);
    }
}
