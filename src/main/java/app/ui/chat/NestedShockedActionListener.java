/*
 * Click listener that forwards a tap to the helper's callback as a shock action; that callback
 * must already be set.
 */
package app.ui.chat;

import android.view.View;

// 群成员回调中的抖一抖点击事件
public final class NestedShockedActionListener implements View.OnClickListener {

    public final ChatCustomActionHelper helper;

    public NestedShockedActionListener(ChatCustomActionHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View view) {
        helper.listener.onShockAction();
    }
}
