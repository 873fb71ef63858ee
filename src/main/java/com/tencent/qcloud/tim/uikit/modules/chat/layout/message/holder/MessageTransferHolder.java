/*
 * Renders a custom chat message as a transfer card showing the bean's money, formatted by
 * StringUtil.transformMoney, and its content text. The call sequence matches the packet holder.
 * layoutViews stores the message and position, and layoutVariableViews fills the card.
 * addMessageContentView reruns the base layout with the stored pair, so it relies on layoutViews
 * having run. A tap on the card goes through dispatchMessageClick to the shared item click
 * listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

public class MessageTransferHolder extends MessageContentHolder  implements ICustomMessageViewGroup {

    private ConstraintLayout mItemLayout;
    private TextView mTvAmount;
    private TextView mTvMessage;
    /**
     * Set by layoutViews and read by addMessageContentView; null until the first layoutViews call.
     */
    private MessageInfo mMessageInfo;
    private int mPosition;

    public MessageTransferHolder(View itemView) {
        super(itemView);
    }


    /**
     * Hides each direct child of the row; rootView has to be a RelativeLayout for the cast to
     * succeed.
     */
    private void hideAll() {
        ViewGroup rela = (RelativeLayout) rootView;
        for (int i = 0; i < rela.getChildCount(); i++) {
            rela.getChildAt(i).setVisibility(View.GONE);
        }

    }


    @Override
    public void addMessageContentView(final View view) {
        hideAll();
        // Reruns the base layout with the pair stored by layoutViews before the new content is
        // placed.
        super.layoutViews(mMessageInfo, mPosition);
        if (null != view) {
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            // Removing first lets a view already in this frame be appended again without addView
            // throwing for an existing parent.
            msgContentFrame.removeView(view);
            msgContentFrame.addView(view);
        }
    }

    @Override
    public void addMessageItemView(View view) {
        // Does not rerun the base layout; the view is only appended after all current children are
        // hidden.
        hideAll();
        if (null != view) {
            ViewGroup rela = (RelativeLayout) rootView;
            rela.removeView(view);
            rela.addView(view);
        }
    }

    @Override
    public ViewGroup getContentLayout() {
        return msgContentFrame;
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_transfer;
    }

    @Override
    public void initVariableViews() {
        mItemLayout =  rootView.findViewById(R.id.msg_transfer_item_layout);
        mTvAmount =  rootView.findViewById(R.id.msg_transfer_tv_amount);
        mTvMessage = rootView.findViewById(R.id.msg_transfer_tv_message);
    }

    private void notifyMessageClick( int position,final MessageInfo msg, android.view.View v) {
        onItemClickListener.onMessageOnClick(v, position, msg);
    }

    /**
     * 处理子控件的普通点击事件
     * @param position
     * @param info
     * @param view
     */
    public void dispatchMessageClick( int position,final MessageInfo info, View view) {
        onItemClickListener.onMessageOnClick(view, position, info);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // With no custom bean, the card stays unclickable and keeps the texts of its previous
        // bind. When a bean exists, setOnClickListener makes the card clickable again.
        mItemLayout.setClickable(false);
        CustomMessageBean data = msg.getCustomMessage();
        if (data != null) {
            mTvAmount.setText(StringUtil.transformMoney(data.getMoney()));
            mTvMessage.setText(data.getContent());
            // The lambda captures this bind's position and message.
            mItemLayout.setOnClickListener(v -> dispatchMessageClick(position, msg, v));
        }
        msgContentFrame.setBackground(null);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // Stored before super so addMessageContentView can replay the base layout with the same
        // pair.
        mMessageInfo = msg;
        mPosition = position;
        super.layoutViews(msg, position);
    }
}
