/*
 * Click handler for the share-QR-code screen's done control; a click finishes the
 * ShareQrCodeActivity it holds.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.ShareQrCodeActivity;

/**
 * 分享二维码--完成
 *
 */
public final class ShareQrCodeFinishListener implements View.OnClickListener {

    /**
     * 分享二维码应用层表示
     */
    public final ShareQrCodeActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public ShareQrCodeFinishListener(ShareQrCodeActivity activity) {
        this.activity = activity;
    }

}
