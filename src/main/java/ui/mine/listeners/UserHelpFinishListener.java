/*
 * Click handler for the user help screen's done control, which finishes the held UserHelpActivity.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.UserHelpActivity;

/**
 * 用户帮助--完成
 *
 */
public final class UserHelpFinishListener implements View.OnClickListener {

    /**
     * 用户帮助界面
     */
    public final UserHelpActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public UserHelpFinishListener(UserHelpActivity activity) {
        this.activity = activity;
    }

}
