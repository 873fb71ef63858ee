/*
 * Captures a shake-message holder, an adapter position and a message when bound. On click, it
 * passes the clicked view, position and message to the holder's onItemClickListener.
 */
package app.chat.message.holder.listener;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageShakeHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Package app.chat.message.holder.listener.
 */

public final class ShakeHolderClickListener implements View.OnClickListener {
    public final MessageInfo msg;
    public final MessageShakeHolder holder;
    public final int position;
    public ShakeHolderClickListener(MessageShakeHolder holder, int position,MessageInfo msg){
        this.holder = holder;
        this.position = position;
        this.msg = msg;
    }

    @Override
    public final void onClick(View view) {
        // The holder's listener field is read at click time, so a listener set after binding is
        // used. The position is the bound value and is not refreshed if items move.
        holder.onItemClickListener.onMessageOnClick(view, position,msg);
    }

}
