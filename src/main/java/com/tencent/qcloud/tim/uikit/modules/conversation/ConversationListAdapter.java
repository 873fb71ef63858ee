package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

/**
 * The rows of the conversation list: avatar, title, last message, its time and the unread count;
 * pinned rows on a shaded background.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ViewHolder> {
    private ConversationListLayout.OnItemClickListener mOnItemClickListener;
    private ConversationListLayout.OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Applied to each avatar as it is bound; the avatar raises values below 1 to 1.
     */
    private int mItemAvatarRadius = 5;

    void setOnItemClickListener(ConversationListLayout.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    void setOnItemLongClickListener(ConversationListLayout.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    void setItemAvatarRadius(int radius) {
        mItemAvatarRadius = radius;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the provider's live list by position. Any change to that list must be followed by
        // a notify through the provider, or a bind may index past its end.
        ConversationInfo info = ConversationProvider.getInstance().getDataSource().get(position);
        // Set on every bind because rows are recycled; otherwise a reused pinned row would keep
        // its shade.
        holder.itemView.setBackgroundResource(info.isTop() ? R.color.conversation_top_bg : android.R.color.white);
        holder.avatar.setRadius(mItemAvatarRadius);
        holder.avatar.setConversation(info);
        holder.title.setText(info.getTitle());
        holder.message.setText(info.getLastMessage() == null ? "" : preview(holder.itemView.getContext(), info.getLastMessage()));
        // The time is in seconds and Date takes milliseconds, e.g. 1,600,000,000 s becomes
        // 1,600,000,000,000 ms. A time of 0 means there is no message and the time stays blank.
        holder.time.setText(info.getLastMessageTime() == 0 ? "" : DateTimeUtil.getTimeFormatText(new Date(info.getLastMessageTime() * 1000)));
        holder.unread.setVisibility(info.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show "99+", e.g. 150 shows "99+". A count of 0 hides the badge.
        holder.unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position at tap time, which may differ from the bound one after the list
                // changed. It is -1 (NO_POSITION) while the row is being removed.
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), info);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition(), info);
            }
            // The long press is consumed even without a listener, so no click follows it.
            return true;
        });
    }

    /**
     * What a row shows of its last message: the text, or for a custom message (its data is JSON) the
     * kind of message, or the text of a notice.
     */
    private static String preview(Context context, MessageInfo msg) {
        // Checked first, so a revoked message shows the tip whatever its type.
        if (msg.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            return context.getString(R.string.revoke_tips_other);
        }
        CustomMessageBean bean = msg.getCustomMessage();
        if (msg.getMsgType() != MessageInfo.MSG_TYPE_CUSTOM || bean == null || bean.getMsgType() == null) {
            // Plain messages, and custom ones whose data gave no type, show the extra;
            // String.valueOf turns a null extra into "null".
            return String.valueOf(msg.getExtra());
        }
        switch (bean.getMsgType()) {
            case CustomMessageBean.TYPE_PACK_SENT:
            // One-to-one and group variants share a label.
            case CustomMessageBean.TYPE_PACK_EXCLUSIVE:
                return "[" + context.getString(R.string.custom_action_redpack) + "]";
            case CustomMessageBean.TYPE_TRANSFER_CASH:
                return "[" + context.getString(R.string.custom_action_transfer) + "]";
            case CustomMessageBean.TYPE_SEND_CARTE:
            case CustomMessageBean.TYPE_SEND_CARTE_GROUP:
                return "[" + context.getString(R.string.custom_action_carte) + "]";
            case CustomMessageBean.TYPE_SHOCKED:
            case CustomMessageBean.TYPE_SHOCKED_GROUP:
                return "[" + context.getString(R.string.custom_action_shocked) + "]";
            default:
                // Other custom types show their own content, or nothing when it is null.
                return bean.getContent() == null ? "" : bean.getContent();
        }
    }

    @Override
    public int getItemCount() {
        return ConversationProvider.getInstance().getDataSource().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ConversationIconView avatar;
        final TextView title;
        final TextView message;
        final TextView time;
        final TextView unread;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.conversation_icon);
            title = itemView.findViewById(R.id.conversation_title);
            message = itemView.findViewById(R.id.conversation_last_msg);
            time = itemView.findViewById(R.id.conversation_time);
            unread = itemView.findViewById(R.id.conversation_unread);
        }
    }
}
