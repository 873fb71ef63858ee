/*
 * Click handler for the scan screen's done control; each click finishes the held
 * MyCaptureActivity.
 */
package ui.menu.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.menu.MyCaptureActivity;

/**
 * 扫一扫--完成
 *
 */
public final class MyCaptureFinishListener implements View.OnClickListener {

    /**
     * 扫一扫界面
     */
    public final MyCaptureActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public MyCaptureFinishListener(MyCaptureActivity activity) {
        this.activity = activity;
    }

}
