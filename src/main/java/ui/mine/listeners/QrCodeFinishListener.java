/*
 * Click handler for the QR code screen's done control, which finishes the held QrCodeActivity.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.QrCodeActivity;

/**
 * 二维码--完成
 *
 */
public final class QrCodeFinishListener implements View.OnClickListener {

    /**
     * 二维码应用层表示
     */
    public final QrCodeActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public QrCodeFinishListener(QrCodeActivity activity) {
        this.activity = activity;
    }

}
