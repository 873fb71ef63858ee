/*
 * Shows the generic custom message bubble and implements ICustomMessageViewGroup so the draw
 * listener can put its own views in the bubble or in place of the whole row. Each bind first
 * undoes what the previous bind's drawing added, shows the unsupported text, wires a live-room tap
 * for groups when it applies, and then lets the draw listener take over.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.LiveMessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A custom message the kit has no row for: the custom draw listener may fill it; else it says
 * the message is not supported. In a group, a live-room message's tap goes to the group message
 * listener.
 */
public class MessageCustomHolder extends MessageContentHolder implements ICustomMessageViewGroup {
    private TextView msgBodyText;
    private IOnCustomMessageDrawListener mDrawListener;
    private IGroupMessageClickListener mGroupMessageClickListener;
    /**
     * The row-level view added by addMessageItemView, kept so the next bind of this recycled
     * holder can remove it.
     */
    private View mItemView;

    public MessageCustomHolder(View itemView) {
        super(itemView);
    }

    public void setListeners(IOnCustomMessageDrawListener drawListener, IGroupMessageClickListener groupMessageClickListener) {
        mDrawListener = drawListener;
        mGroupMessageClickListener = groupMessageClickListener;
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        if (mItemView != null) {
            ((RelativeLayout) rootView).removeView(mItemView);
            mItemView = null;
        }
        // Views added earlier through addMessageContentView stay in the frame but are hidden,
        // leaving only the default text visible.
        for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
            msgContentFrame.getChildAt(i).setVisibility(msgContentFrame.getChildAt(i) == msgBodyText ? View.VISIBLE : View.GONE);
        }
        msgBodyText.setText(R.string.custom_msg_unsupported);
        LiveMessageInfo live = null;
        try {
            // The extra is parsed as a live-room message; malformed JSON is caught and leaves live
            // null.
            live = new Gson().fromJson(String.valueOf(msg.getExtra()), LiveMessageInfo.class);
        } catch (JsonParseException e) {
            // not a live-room message
        }
        LiveMessageInfo liveInfo = live;
        // The tap handler is set only for a group message parsed with an anchor id while a group
        // listener exists; otherwise it is cleared, so a recycled row keeps no old handler.
        msgBodyText.setOnClickListener(liveInfo == null || liveInfo.anchorId == null || !msg.isGroup()
                || mGroupMessageClickListener == null ? null
                : v -> mGroupMessageClickListener.handleLiveMessage(liveInfo, msg.getTimMessage().getGroupID()));
        if (mDrawListener != null) {
            mDrawListener.onDraw(this, msg);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        if (view == null) {
            return;
        }
        for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
            msgContentFrame.getChildAt(i).setVisibility(View.GONE);
        }
        // Removing first keeps a view already in the frame from being added twice; it ends up as
        // the last child and the only visible one.
        msgContentFrame.removeView(view);
        msgContentFrame.addView(view);
    }

    @Override
    public void addMessageItemView(View view) {
        RelativeLayout root = (RelativeLayout) rootView;
        // Every existing child of the row is hidden, so the given view is the only one visible; a
        // null view just hides everything.
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setVisibility(View.GONE);
        }
        if (view != null) {
            root.removeView(view);
            root.addView(view);
            mItemView = view;
        }
    }

    @Override
    public ViewGroup getContentLayout() {
        return msgContentFrame;
    }
}
