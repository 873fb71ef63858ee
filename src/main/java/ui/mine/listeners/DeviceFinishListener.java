/*
 * Click handler for the device management screen's done control, which finishes the held
 * DeviceActivity.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.DeviceActivity;

/**
 * 设备管理--完成
 *
 */
public final class DeviceFinishListener implements View.OnClickListener {

    /**
     * 设备管理应用层表示
     */
    public final DeviceActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public DeviceFinishListener(DeviceActivity activity) {
        this.activity = activity;
    }

}
