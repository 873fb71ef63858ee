/*
 * Click handler for the create-group screen's done control; a click finishes the
 * StartGroupChatActivity given to the constructor.
 */
package ui.menu.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.menu.StartGroupChatActivity;

/**
 * 创建群组--完成
 *
 */
public final class StartGroupChatFinishListener implements View.OnClickListener {

    /**
     * 创建群组界面
     */
    public final StartGroupChatActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public StartGroupChatFinishListener(StartGroupChatActivity activity) {
        this.activity = activity;
    }

}
