/*
 * Holds the views shared by every message row and lays them out for one message, leaving the
 * bubble's inner content to subclasses. The constructor inflates the subclass's getVariableLayout
 * into the bubble frame and then calls initVariableViews; each bind runs layoutViews, which sets
 * time, avatar, name, bubble side and send status, wires click callbacks to onItemClickListener,
 * and finally calls layoutVariableViews. Revoked messages stop early with a tip line instead of
 * the bubble.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

/**
 * A message row: time, the sender's avatar (left for others, right for one's own), the sender's
 * name in groups, the bubble with the message's own views (getVariableLayout), and the sending
 * state. A revoked message shows as a line of text.
 */
public abstract class MessageContentHolder extends RecyclerView.ViewHolder {
    public View rootView;
    /**
     * Set by the adapter before each layoutViews; the click lambdas read it at tap time, so it may
     * be null and is checked there.
     */
    public MessageLayout.OnItemClickListener onItemClickListener;
    public TextView chatTimeText;
    public TextView tipsText;
    public View rl_ItemAll;
    public View dividerLine;
    public ImageView leftUserIcon;
    public ImageView rightUserIcon;
    public TextView usernameText;
    public LinearLayout msgContentLinear;
    public FrameLayout msgContentFrame;
    public ProgressBar sendingProgress;
    public ImageView statusImage;
    public TextView isReadIcon;

    public MessageContentHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        chatTimeText = itemView.findViewById(R.id.message_chat_time);
        tipsText = itemView.findViewById(R.id.message_tips);
        rl_ItemAll = itemView.findViewById(R.id.message_item_all);
        dividerLine = itemView.findViewById(R.id.message_divider);
        leftUserIcon = itemView.findViewById(R.id.message_left_user_icon);
        rightUserIcon = itemView.findViewById(R.id.message_right_user_icon);
        usernameText = itemView.findViewById(R.id.message_user_name);
        msgContentLinear = itemView.findViewById(R.id.message_content_linear);
        msgContentFrame = itemView.findViewById(R.id.message_content_frame);
        sendingProgress = itemView.findViewById(R.id.message_sending_progress);
        statusImage = itemView.findViewById(R.id.message_status_fail);
        isReadIcon = itemView.findViewById(R.id.message_is_read);
        // Runs inside this constructor, before the subclass constructor body; a subclass field
        // that initVariableViews sets must therefore have no initializer, or that initializer
        // would reset it after this constructor returns.
        LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    public void layoutViews(MessageInfo msg, int position) {
        if (msg == null) {
            return;
        }
        chatTimeText.setVisibility(View.VISIBLE);
        // The message time is taken as seconds and multiplied by 1000 because Date expects
        // milliseconds.
        chatTimeText.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000)));
        dividerLine.setVisibility(View.VISIBLE);
        // A revoked message hides the row body and shows only a tip naming the sender, or the
        // you-form for one's own; nothing below, click listeners included, is set for it.
        if (msg.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            rl_ItemAll.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(msg.isSelf() ? rootView.getContext().getString(R.string.revoke_tips_you)
                    : rootView.getContext().getString(R.string.revoke_tips, msg.getAliasOrName()));
            return;
        }
        tipsText.setVisibility(View.GONE);
        rl_ItemAll.setVisibility(View.VISIBLE);
        // The row height is set back to wrap content on each bind, replacing whatever height the
        // params held.
        ViewGroup.LayoutParams params = rl_ItemAll.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rl_ItemAll.setLayoutParams(params);
        ImageView avatar = msg.isSelf() ? rightUserIcon : leftUserIcon;
        leftUserIcon.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
        rightUserIcon.setVisibility(msg.isSelf() ? View.VISIBLE : View.GONE);
        // One's own avatar comes from the account, others' from the IM message's face URL; an
        // empty URL becomes null so Glide shows the fallback head image instead of trying to load
        // it.
        String face = msg.isSelf() ? AccountManager.instance().getAvatarUrl()
                : msg.getTimMessage() == null ? null : msg.getTimMessage().getFaceUrl();
        Glide.with(avatar).load(TextUtils.isEmpty(face) ? null : face)
                .placeholder(R.mipmap.image_head).error(R.mipmap.image_head).fallback(R.mipmap.image_head).into(avatar);
        // Names show only for others' messages in groups.
        usernameText.setVisibility(msg.isGroup() && !msg.isSelf() ? View.VISIBLE : View.GONE);
        usernameText.setText(msg.getAliasOrName());
        msgContentLinear.setGravity(msg.isSelf() ? android.view.Gravity.END : android.view.Gravity.START);
        msgContentFrame.setVisibility(View.VISIBLE);
        msgContentFrame.setBackgroundResource(msg.isSelf() ? R.drawable.chat_bubble_self : R.drawable.chat_bubble_other);
        // Spinner while sending, failure icon on send failure; any other status hides both, and
        // the read marker is always hidden here.
        sendingProgress.setVisibility(msg.getStatus() == MessageInfo.MSG_STATUS_SENDING ? View.VISIBLE : View.GONE);
        statusImage.setVisibility(msg.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? View.VISIBLE : View.GONE);
        isReadIcon.setVisibility(View.GONE);
        // A long press on the bubble is always consumed, returning true even with no listener, so
        // no other long-click handling runs.
        msgContentFrame.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageLongClick(v, position, msg);
            }
            return true;
        });
        View.OnClickListener iconClick = v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onUserIconClick(v, position, msg);
            }
        };
        // Icon long clicks report handled only when a listener exists and it returns true.
        View.OnLongClickListener iconLongClick = v -> onItemClickListener != null
                && onItemClickListener.onUserIconLongClick(v, position, msg);
        leftUserIcon.setOnClickListener(iconClick);
        rightUserIcon.setOnClickListener(iconClick);
        leftUserIcon.setOnLongClickListener(iconLongClick);
        rightUserIcon.setOnLongClickListener(iconLongClick);
        // Runs last, so a subclass can override what was set above, as the image row does with the
        // bubble background.
        layoutVariableViews(msg, position);
    }
}
