/*
 * Click handler for the settings screen's done control, which finishes the MySettingActivity it
 * was built with.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.MySettingActivity;

/**
 * 我的设置--完成
 *
 */
public final class MySettingFinishListener implements View.OnClickListener {

    /**
     * 我的设置应用层表示
     */
    public final MySettingActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public MySettingFinishListener(MySettingActivity activity) {
        this.activity = activity;
    }

}
