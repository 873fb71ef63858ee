/*
 * Click listener that forwards a tap to the helper's callback as a shock action; that callback
 * must already be set.
 */
package app.ui.chat;

import android.view.View;

// 抖一抖点击事件
public final class ShockedActionListener implements View.OnClickListener {

    public final ChatCustomActionHelper helper;

    public ShockedActionListener(ChatCustomActionHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View view) {
        helper.listener.onShockAction();
    }
}
