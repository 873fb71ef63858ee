/*
 * Renders a custom chat message as a packet card: a label, the bean's name as title, the send
 * time, and a state line whose text and opacity follow the message's custom int. layoutViews
 * stores the message and position before the base class lays out the row. layoutVariableViews then
 * fills the card from the message's CustomMessageBean. addMessageContentView reruns the base
 * layout with the stored pair, so layoutViews must have run first. Taps on the card go to the
 * shared item click listener with the position from that bind.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.OnMultiClickListener;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePacketHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private TextView mPacketType;

    private TextView mTvPacketState;
    private TextView mTvPacketTitle;
    private TextView mTvTime;


    private ViewGroup mItemLayout;
    /**
     * Kept by layoutViews so addMessageContentView can rerun the base layout later; null until the
     * first layoutViews call.
     */
    private MessageInfo mMessageInfo;
    private int mPosition;
    private static final String TAG = MessagePacketHolder.class.getSimpleName();

    public MessagePacketHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only message type "8" reads the message's extra JSON. If it has a "qunid" key, that integer
     * is written into the bean as its group id, so the bean passed in is changed. A JSON parse
     * failure is only printed, and the card is still filled as a type "8" card.
     */
    private void bindPacketData(final MessageInfo msg, final CustomMessageBean baseData, final int position) {
        if (baseData.getMsgType().equals("8")) {
            try {
                JSONObject extMsg= new JSONObject(msg.getExtra().toString());
                if (extMsg.has("qunid"))
                   baseData.setGroupId(extMsg.getInt("qunid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mPacketType.setText(R.string.avatar_operating_b);
        }else mPacketType.setText(R.string.msg_red_pack);
        mTvPacketTitle.setText(baseData.getName());
        // Message time is in seconds. Widening to long before multiplying keeps e.g. 1,700,000,000
        // s → 1,700,000,000,000 ms from overflowing int arithmetic.
        long ms = 1000L * (long)msg.getMsgTime();
        String showtime = DateTimeUtil.getTimeFormatText(new Date(ms));
        mTvTime.setText(showtime);
       // Sets the state line and opacity; every branch also rewrites the title with the same name.
       updateRedPackState(msg, baseData);
        // The listener captures the message and position given to this bind.
        mItemLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            onItemClickListener.onMessageOnClick(v,position,msg);
            }
        });

    }

    /**
     * Hides every direct child of the row; rootView must be a RelativeLayout or the cast throws
     * ClassCastException.
     */
    private void hideAll() {
       ViewGroup rela = (RelativeLayout) rootView;
        for (int i = 0; i < rela.getChildCount(); i++) {
            rela.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * State codes: 0 gives red_packet_check at full opacity, 1 gives red_pack_received, 2 gives
     * red_pack_expired, and any other value also shows red_pack_received. Every code except 0 dims
     * the card to half opacity. The lock is this holder instance.
     */
    private synchronized void updateRedPackState(MessageInfo msg, final CustomMessageBean baseData) {
        switch (msg.getCustomInt()) {
            case 0: //未开红包
                mTvPacketTitle.setText(baseData.getName());
                mTvPacketState.setText(R.string.red_packet_check);
                mItemLayout.setAlpha(1);
                break;
            case 1: //已领
                mTvPacketTitle.setText(baseData.getName());
                mTvPacketState.setText(R.string.red_pack_received);
                mItemLayout.setAlpha(0.5f);//v 控件透明度，value 在0 ~ 1之间
                break;
            case 2: //已过期
                mTvPacketTitle.setText(baseData.getName());
                mTvPacketState.setText(R.string.red_pack_expired);
                mItemLayout.setAlpha(0.5f);//v 控件透明度，value 在0 ~ 1之间
                break;
            default:
                mTvPacketTitle.setText(baseData.getName());
                mTvPacketState.setText(R.string.red_pack_received);
                mItemLayout.setAlpha(0.5f);//v 控件透明度，value 在0 ~ 1之间
                break;
        }
    }
    @Override
    public void addMessageContentView(View messageContentView) {
        // Hide everything, then rerun the base layout with the message and position stored by
        // layoutViews.
        hideAll();
        super.layoutViews(mMessageInfo, mPosition);
        if (null != messageContentView) {
            // Existing children of the content frame are hidden rather than removed.
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            // Removing first means a view already in this frame is moved to the end instead of
            // making addView throw because the view still has a parent.
            msgContentFrame.removeView(messageContentView);
            msgContentFrame.addView(messageContentView);
        }
    }

    @Override
    public void addMessageItemView(View messageItemView) {
        // Unlike addMessageContentView, this does not rerun the base layout; the given view is
        // just appended to the row after every existing child is hidden.
        hideAll();
        if (null != messageItemView) {
            ViewGroup rela = (RelativeLayout) rootView;
            rela.removeView(messageItemView);
            rela.addView(messageItemView);
        }
    }

    @Override
    public ViewGroup getContentLayout() {
        return msgContentFrame;
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_packet;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = rootView.findViewById(R.id.msg_packet_item_layout);
        mTvPacketTitle = rootView.findViewById(R.id.msg_packet_tv_title);
        mTvPacketState = rootView.findViewById(R.id.msg_packet_tv_state);
        mTvTime = rootView.findViewById(R.id.msg_packet_tv_time);
        mPacketType = rootView.findViewById(R.id.msg_packet_tv_label);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // Clearing clickability here leaves a row whose message has no custom bean unresponsive;
        // the setOnClickListener call in bindPacketData makes the layout clickable again.
        mItemLayout.setClickable(false);
        CustomMessageBean data = msg.getCustomMessage();
        if (data != null) {
            bindPacketData(msg, data, position);
        }
        // Drops whatever background the content frame had, so only the card layout's own look
        // shows.
        msgContentFrame.setBackground(null);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // Stored before super so addMessageContentView can later rerun the base layout with this
        // same message and position.
        mMessageInfo = msg;
        mPosition = position;
        super.layoutViews(msg, position);
    }
}
