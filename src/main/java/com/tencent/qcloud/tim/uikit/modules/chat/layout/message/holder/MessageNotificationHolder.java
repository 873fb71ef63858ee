/*
 * Renders notice-style custom messages as a full-width text line with an optional icon, hiding the
 * sending spinner, the read mark and the bubble background. layoutViews stores the message and
 * position, as in MessageCarteHolder, before the base class calls layoutVariableViews. That method
 * routes group messages to bindGroupMessage and direct messages to bindMessage. Both remove each
 * match of the user string and every colon from the text. Both decide by message type and by
 * comparing the notice's code with the account's TX code whether the row shows or collapses to
 * zero height. In groups, text ending in "红包" becomes a clickable span that reports to
 * onItemClickListener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import app.common.util.ScreenUtils;
import common.util.DensityUtils;

public class MessageNotificationHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private static final String TAG = "MessageNotificationHold";

    /**
     * Taken from the item view in the constructor and used to look up the user string that is
     * removed from notice text.
     */
    private Context mContext;
    private ImageView mIvIcon;
    private TextView mTvContent;

    private ViewGroup mItemLayout;

    /**
     * Saved by layoutViews and reused by addMessageContentView to rebuild the base layout.
     */
    private MessageInfo mMessageInfo;
    private int mPosition;

    public MessageNotificationHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    /**
     * Follows the same flow as in MessageCarteHolder: hide, rebuild from the stored message, then
     * show only the given view in the content frame. A null view stops after the rebuild.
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
        msgContentFrame.removeView(view);
        msgContentFrame.addView(view);
    }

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
        return R.layout.message_adapter_content_notification;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = rootView.findViewById(R.id.msg_notify_item_layout);
        mIvIcon = rootView.findViewById(R.id.msg_notif_iv_icon);
        mTvContent = rootView.findViewById(R.id.msg_notif_tv_content);

        // The divider height becomes the pixel value dp2px returns for 3.0. The cast assumes the
        // divider sits in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dividerLine.getLayoutParams();
        params.height = DensityUtils.dp2px(3.0F);
        dividerLine.setLayoutParams(params);
        dividerLine.invalidate();
    }

    private void hideAll() {
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void layoutVariableViews(MessageInfo message, int position) {
        // Row clicks are turned off. In group notices, the only tap target is the span added in
        // bindGroupMessage.
        mItemLayout.setClickable(false);

        CustomMessageBean bean = message.getCustomMessage();
        // A null custom payload skips binding altogether; the hiding steps below still run.
        if (null != bean) {
            if (message.isGroup()) {
                bindGroupMessage(message, bean, position);
            } else {
                bindMessage(message, bean);
            }
        }
        // These run after binding for every notice, so the sending spinner, the read mark and the
        // bubble background never show on this row type.
        sendingProgress.setVisibility(View.GONE);
        isReadIcon.setVisibility(View.GONE);
        msgContentFrame.setBackground(null);
        // Stretches the item to the full screen width by editing its layout params in place.
        mItemLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(itemView.getContext());
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        mMessageInfo = msg;
        mPosition = position;
        super.layoutViews(msg, position);
    }

    private void bindMessage(MessageInfo info, CustomMessageBean bean) {
        // Height is reset to WRAP_CONTENT first so that a recycled row collapsed earlier can show
        // again. The type and content then decide visibility.
        ViewGroup.LayoutParams layoutParams = rl_ItemAll.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        String code = AccountManager.instance().getTXCode();
        // Only type "7" with non-empty content is shown. Anything else collapses the row to zero
        // height and clears the text and icon.
        if (!"7".equals(bean.getMsgType()) || TextUtils.isEmpty(bean.getContent())) {
            layoutParams.height = 0;
            mItemLayout.setVisibility(View.GONE);
            leftUserIcon.setVisibility(View.GONE);
            mTvContent.setText("");
            mIvIcon.setVisibility(View.GONE);
            return;
        }

        Log.i(TAG, "" + bean.getTXCode() + "===code===" + code);
        // TextUtils.equals treats two nulls as equal, so a notice with no code matches when the
        // account code is also null. On a match, replaceAll removes each match of the user string,
        // read as a regular expression, and every colon, so "a:b" becomes "ab". The icon is shown.
        if (TextUtils.equals(bean.getTXCode(), code)) {
            mItemLayout.setVisibility(View.VISIBLE);
            leftUserIcon.setVisibility(View.GONE);
            mTvContent.setText(bean.getContent().replaceAll(mContext.getString(R.string.user), "").replaceAll(":", ""));
            mIvIcon.setVisibility(View.VISIBLE);
        } else {
            // Notices meant for another code are hidden from the sender and shown to the receiver.
            // The text and icon are rebound so a recycled row does not show the previous content.
            layoutParams.height = info.isSelf() ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            mItemLayout.setVisibility(info.isSelf() ? View.GONE : View.VISIBLE);
            mTvContent.setText(bean.getContent());
            mIvIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Group notices. The text is cleaned as in bindMessage and built into the span text before the
     * type is checked.
     */
    private void bindGroupMessage(MessageInfo message, final CustomMessageBean bean, int position) {
        String code = AccountManager.instance().getTXCode();
        // Null content stays null and is handled by the null check below.
        String content = bean.getContent() == null ? null : bean.getContent().replaceAll(mContext.getString(R.string.user), "").replaceAll(":", "");
        SpannableStringBuilder style = new SpannableStringBuilder();
        if (content != null) {
            style.append(content);
            // When the text ends with "红包", those last two characters become a tap target. For
            // "abc红包", lastIndexOf gives 3, so the span covers 3 to 5. It is drawn in
            // red_pack_notif_text with no underline, and a tap reports the bound position and
            // message.
            if (content.endsWith("红包")) {
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setColor(rootView.getResources().getColor(R.color.red_pack_notif_text));
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        onItemClickListener.onMessageOnClick(widget, position, message);
                    }
                }, content.lastIndexOf("红包"), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, the TextView would not pass touches to the
                // ClickableSpan.
                mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        ViewGroup.LayoutParams layoutParams = rl_ItemAll.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Type "4" shows for every member, without the icon. Type "2" shows, with the icon, only
        // when its code equals the account's. Any other case collapses the row to zero height.
        if ("4".equals(bean.getMsgType())) {
            mItemLayout.setVisibility(View.VISIBLE);
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.GONE);
            mTvContent.setText(style);
            mIvIcon.setVisibility(View.GONE);
        } else if ("2".equals(bean.getMsgType()) && TextUtils.equals(bean.getTXCode(), code)) {
            mItemLayout.setVisibility(View.VISIBLE);
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.GONE);
            mTvContent.setText(style);
            mIvIcon.setVisibility(View.VISIBLE);
        } else {
            mItemLayout.setVisibility(View.GONE);
            layoutParams.height = 0;
        }
    }
}
