/*
 * Click handler on the settings screen that opens PasswordSettingActivity, passing the mode value
 * 2 and the held MySettingActivity as the starting context.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.MySettingActivity;
import com.midaza.timchat.ui.modules.mine.PasswordSettingActivity;

/**
 * 打开密码设置--类型2
 *
 */
public final class PasswordSettingModeOneListener implements View.OnClickListener {

    /**
     * 我的设置界面
     */
    public final MySettingActivity activity;

    @Override
    public final void onClick(View v) {
        PasswordSettingActivity.start(activity, 2);
    }

    /**
     * 构造方法
     */
    public PasswordSettingModeOneListener(MySettingActivity activity) {
        this.activity = activity;
    }

}
