/*
 * Binds a chat row for a custom message that shows one person's avatar and nickname, taken from
 * getmBeiTuiRenAvatar and getmBeiTuiRenNickName. layoutViews stores the message and position and
 * then defers to the base class, which calls back into the variable-view hooks here.
 * addMessageContentView reuses the stored pair to rebuild the row before swapping in a custom
 * view, so it depends on an earlier layoutViews call. Clicks on the item layout go to the shared
 * onItemClickListener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.widgets.RoundImageView;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCarteHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private RoundImageView avatar;
    private TextView name;
    private View mItemLayout;

    /**
     * These hold the last message and position passed to layoutViews. addMessageContentView reuses
     * them to rebuild the base layout.
     */
    private MessageInfo mMessageInfo;
    private int mPosition;

    public MessageCarteHolder(View itemView) {
        super(itemView);
    }

    /**
     * Hides the row, rebuilds the base layout from the stored message, then shows only the given
     * view in the content frame. It relies on layoutViews having run first, since mMessageInfo and
     * mPosition are set only there. A null view stops after the rebuild.
     */
    @Override
    public void addMessageContentView(View view) {
        hideAll();
        super.layoutViews(mMessageInfo, mPosition);
        if (view == null) {
            return;
        }
        for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
            msgContentFrame.getChildAt(i).setVisibility(View.GONE);
        }
        // Removing the view first lets the same view be added again on a repeat call without the
        // already-has-a-parent error. It lands as the last child, while the earlier children stay
        // GONE.
        msgContentFrame.removeView(view);
        msgContentFrame.addView(view);
    }

    /**
     * Hides every child of the root and appends the given view, so only that view shows.
     */
    @Override
    public void addMessageItemView(View view) {
        hideAll();
        if (view == null) {
            return;
        }
        ((RelativeLayout) rootView).removeView(view);
        ((RelativeLayout) rootView).addView(view);
    }

    @Override
    public ViewGroup getContentLayout() {
        return msgContentFrame;
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_carte;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = rootView.findViewById(R.id.msg_carte_item_layout);
        avatar = rootView.findViewById(R.id.carte_avatar);
        name = rootView.findViewById(R.id.carte_name);
    }

    /**
     * Hides each direct child of the root. rootView must be a RelativeLayout, or the cast throws.
     */
    private void hideAll() {
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void dispatchItemClick(int position, MessageInfo message, View view) {
        onItemClickListener.onMessageOnClick(view, position, message);
    }

    /**
     * onItemClickListener is not null-checked, so it must be set before the item can be clicked.
     */
    public void handleItemClick(int position, MessageInfo message, View view){
        onItemClickListener.onMessageOnClick(view, position, message);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, final int position) {
        if (msg.isSelf()) {
            msgContentFrame.setBackgroundResource(R.drawable.chat_right_live_group_bg);
        }else {
            msgContentFrame.setBackgroundResource(R.drawable.chat_other_bg);
        }

        // 头像
        Glide.with(TXApplication.getAppContext())
                .load(msg.getCustomMessage().getmBeiTuiRenAvatar())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)).placeholder(R.mipmap.image_head).error(R.mipmap.image_head))
                .into(avatar);
        name.setText(msg.getCustomMessage().getmBeiTuiRenNickName());
        // The listener is replaced on every bind, so a recycled row reports the message and
        // position it currently shows.
        mItemLayout.setOnClickListener(view -> handleItemClick(position, msg, view));
    }


    @Override
    public void layoutViews(MessageInfo msg, int position) {
        mMessageInfo = msg;
        mPosition = position;
        super.layoutViews(msg, position);
    }
}
