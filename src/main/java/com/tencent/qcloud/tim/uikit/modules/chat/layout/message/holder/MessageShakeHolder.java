/*
 * Binds a shake message's text from its custom bean and attaches a click listener built with this
 * holder, the position and the message.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import app.chat.message.holder.listener.ShakeHolderClickListener;

/**
 * A shake ("9" to a friend, "11" in a group): the shake's text in the bubble.
 */
public class MessageShakeHolder extends MessageContentHolder {
    private TextView mTvContent;

    public MessageShakeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_shake;
    }

    @Override
    public void initVariableViews() {
        mTvContent = rootView.findViewById(R.id.msg_shake_tv_content);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        CustomMessageBean bean = msg.getCustomMessage();
        // The text comes from the bean's content, else its msg field; a missing bean, or both
        // fields null, falls back to the default shake string.
        String text = bean == null ? null : bean.getContent() != null ? bean.getContent() : bean.getMsg();
        mTvContent.setText(text != null ? text : rootView.getContext().getString(R.string.custom_action_shocked));
        // A fresh listener is made on each bind so it carries this binding's position and message.
        mTvContent.setOnClickListener(new ShakeHolderClickListener(this, position, msg));
    }
}
