/*
 * Click handler for the password settings screen's done control; a click finishes the
 * PasswordSettingActivity it was built with.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.PasswordSettingActivity;

/**
 * 密码设置--完成
 *
 */
public final class PasswordSettingFinishListener implements View.OnClickListener {

    /**
     * 密码设置界面
     */
    public final PasswordSettingActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public PasswordSettingFinishListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

}
