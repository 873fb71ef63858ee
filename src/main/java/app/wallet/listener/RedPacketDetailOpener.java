/*
 * Click handler built for one red pack record: on click it passes the stored activity, the pack's
 * id and type, and true to RedPackDetailActivity.start.
 */
package app.wallet.listener;

import android.view.View;

import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.midaza.timchat.ui.modules.chat.RedPackDetailActivity;
import com.midaza.timchat.ui.modules.mine.wallet.RedPacketRecordsActivity;

public final class RedPacketDetailOpener implements View.OnClickListener {
    public final RedPacketRecordsActivity activity;
    public final RedPackData redPack;

    public RedPacketDetailOpener(RedPacketRecordsActivity redPacketRecordsActivity, RedPackData redPackData) {
        this.activity = redPacketRecordsActivity;
        this.redPack = redPackData;
    }

    @Override
    public final void onClick(View view) {
        // Id and type are read from the stored RedPackData at click time, so changes made to it
        // after construction are used.
        RedPackDetailActivity.start(this.activity, this.redPack.getRedPackId(), this.redPack.getType(), true);
    }
}
