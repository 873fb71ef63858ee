/*
 * Click listener that forwards a tap to the helper's callback as a red pack action; that callback
 * must already be set.
 */
package app.ui.chat;

import android.view.View;

// 红包点击事件
public final class RedPackActionListener implements View.OnClickListener {

    public final ChatCustomActionHelper helper;

    public RedPackActionListener(ChatCustomActionHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View view) {
        helper.listener.onRedPackAction();
    }
}
