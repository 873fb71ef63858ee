/*
 * Click handler for the new one-to-one chat screen's done control; a click finishes the held
 * StartC2CChatActivity.
 */
package ui.menu.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.menu.StartC2CChatActivity;

/**
 * 新建单聊--完成
 *
 */
public final class StartC2CChatFinishListener implements View.OnClickListener {

    /**
     * 新建单聊应用层表示
     */
    public final StartC2CChatActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public StartC2CChatFinishListener(StartC2CChatActivity activity) {
        this.activity = activity;
    }

}
