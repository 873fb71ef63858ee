/*
 * Click handler for the new one-to-one chat screen that calls startChat on the held
 * StartC2CChatActivity.
 */
package ui.menu.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.menu.StartC2CChatActivity;

/**
 * 新建单聊--行为
 *
 */
public final class StartC2CChatActionListener implements View.OnClickListener {

    /**
     * 新建单聊
     */
    public final StartC2CChatActivity activity;

    @Override
    public final void onClick(View v) {
        activity.startChat();
    }

    /**
     * 构造方法
     */
    public StartC2CChatActionListener(StartC2CChatActivity activity) {
        this.activity = activity;
    }

}
