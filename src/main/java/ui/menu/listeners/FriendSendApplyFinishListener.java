/*
 * Click handler for the send-friend-request screen's done control, which finishes the
 * FriendSendApplyActivity passed to its constructor.
 */
package ui.menu.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.menu.FriendSendApplyActivity;

/**
 * 发送好友申请--完成
 *
 */
public final class FriendSendApplyFinishListener implements View.OnClickListener {

    /**
     * 发送好友申请界面
     */
    public final FriendSendApplyActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public FriendSendApplyFinishListener(FriendSendApplyActivity activity) {
        this.activity = activity;
    }

}
