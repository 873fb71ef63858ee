/*
 * Maps the ChatProvider's message list onto RecyclerView positions shifted by one for a header
 * row, picks a view type per message and builds the matching holder. Each message row is one
 * shared content layout, with a holder subclass filling the bubble; binding copies the layout's
 * listeners into the holder and then calls layoutViews. The provider's list is read live on every
 * count and item lookup, and onDataSourceChanged redraws everything and can scroll to the newest
 * row.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCarteHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageImageHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageNotificationHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessagePacketHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageShakeHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTextHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTransferHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * The rows of the open chat: a header row (position 0), then the messages, each by its kind;
 * custom messages by their type (red packet "1"/"8", transfer "6", card "10"/"12", shake
 * "9"/"11", notice "2"/"4"/"7").
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types the adapter defines for the header and the custom message kinds; non-custom
     * messages use their own message type value as view type.
     */
    private static final int TYPE_HEADER = -99;
    private static final int TYPE_PACKET = 1001;
    private static final int TYPE_TRANSFER = 1002;
    private static final int TYPE_CARTE = 1003;
    private static final int TYPE_SHAKE = 1004;
    private static final int TYPE_NOTIFICATION = 1005;

    private final MessageLayout mLayout;
    /**
     * Null until setDataSource is called; while null only the header row exists.
     */
    private ChatProvider mProvider;

    MessageListAdapter(MessageLayout layout) {
        mLayout = layout;
    }

    /** The provider whose messages show; null shows none. */
    public void setDataSource(ChatProvider provider) {
        mProvider = provider;
        if (provider != null) {
            // The provider is given this adapter, so it holds a reference back to it.
            provider.setAdapter(this);
        }
        // Always refreshes and scrolls to the end, even when the provider is set to null.
        onDataSourceChanged(true);
    }

    public ChatProvider getProvider() {
        return mProvider;
    }

    /** Redraws; toEnd scrolls to the newest message. */
    public void onDataSourceChanged(boolean toEnd) {
        notifyDataSetChanged();
        if (toEnd) {
            mLayout.scrollToEnd();
        }
    }

    public MessageInfo getItem(int position) {
        // Position 0 is the header and message rows are offset by one, so position 3 returns the
        // message at index 2 of the provider's list.
        return position == 0 || mProvider == null ? null : mProvider.getDataSource().get(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: three messages give 4 rows, and no provider gives 1.
        return mProvider == null ? 1 : mProvider.getDataSource().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo msg = getItem(position);
        if (msg == null) {
            return TYPE_HEADER;
        }
        if (msg.getMsgType() != MessageInfo.MSG_TYPE_CUSTOM) {
            // Non-custom messages keep their message type as view type, so text, image and each
            // other kind get separate recycling pools.
            return msg.getMsgType();
        }
        CustomMessageBean bean = msg.getCustomMessage();
        // A custom message without a bean or bean type is mapped through the empty string, which
        // matches no case and falls to the generic custom type.
        String type = bean == null || bean.getMsgType() == null ? "" : bean.getMsgType();
        switch (type) {
            case CustomMessageBean.TYPE_PACK_SENT:
            case CustomMessageBean.TYPE_PACK_EXCLUSIVE:
                return TYPE_PACKET;
            case CustomMessageBean.TYPE_TRANSFER_CASH:
                return TYPE_TRANSFER;
            case CustomMessageBean.TYPE_SEND_CARTE:
            case CustomMessageBean.TYPE_SEND_CARTE_GROUP:
                return TYPE_CARTE;
            case CustomMessageBean.TYPE_SHOCKED:
            case CustomMessageBean.TYPE_SHOCKED_GROUP:
                return TYPE_SHAKE;
            case CustomMessageBean.TYPE_PACK_RECEIVED:
            case CustomMessageBean.TYPE_GROUP_NOTIFICATION:
            case CustomMessageBean.TYPE_PACK_CLAIMED:
                return TYPE_NOTIFICATION;
            // Unlisted custom types go to MessageCustomHolder, where the draw listener may render
            // them.
            default:
                return MessageInfo.MSG_TYPE_CUSTOM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The header holder has no binding; onBindViewHolder skips it because it is not a
        // MessageContentHolder.
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.message_adapter_header, parent, false)) {
            };
        }
        // All message rows share this content layout; each holder subclass inflates its own bubble
        // views into it.
        View item = inflater.inflate(R.layout.message_adapter_item_content, parent, false);
        switch (viewType) {
            case TYPE_PACKET:
                return new MessagePacketHolder(item);
            case TYPE_TRANSFER:
                return new MessageTransferHolder(item);
            case TYPE_CARTE:
                return new MessageCarteHolder(item);
            case TYPE_SHAKE:
                return new MessageShakeHolder(item);
            case TYPE_NOTIFICATION:
                return new MessageNotificationHolder(item);
            case MessageInfo.MSG_TYPE_IMAGE:
                return new MessageImageHolder(item);
            case MessageInfo.MSG_TYPE_CUSTOM:
                return new MessageCustomHolder(item);
            // Any view type not listed, including other standard message types, gets the text row.
            default:
                return new MessageTextHolder(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof MessageContentHolder)) {
            return;
        }
        MessageContentHolder content = (MessageContentHolder) holder;
        // Copied on every bind so a recycled holder always carries the current listener.
        content.onItemClickListener = mLayout.getOnItemClickListener();
        // Custom holders also receive both listeners on each bind, so changes to them reach rows
        // bound afterwards.
        if (holder instanceof MessageCustomHolder) {
            ((MessageCustomHolder) holder).setListeners(mLayout.getOnCustomMessageDrawListener(), mLayout.getIGroupMessageClickListener());
        }
        content.layoutViews(getItem(position), position);
    }
}
