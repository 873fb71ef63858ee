/*
 * Shows conversations that match a fuzzy search as rows with an avatar and a title, and opens the
 * chat screen when a row is tapped. The base adapter holds the items in mDataList and supplies the
 * filter that the search screen drives. onCreateViewHolder inflates a row and stores the parent's
 * Context. onBindViewHolder fills the row from the item's ConversationInfo and attaches a click
 * handler. That handler builds a ChatInfo and launches ChatActivity through the stored Context, so
 * a launch needs at least one row to have been created first.
 */
package com.midaza.timchat.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.qcloud.tim.uikit.component.searchlib.FuzzySearchBaseAdapter;
import com.tencent.qcloud.tim.uikit.component.searchlib.IFuzzySearchRule;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.midaza.timchat.R;

import app.ui.chat.SearchConversationItem;

import java.util.List;

public class ContactSearchAdapter extends FuzzySearchBaseAdapter<SearchConversationItem, ContactSearchAdapter.ViewHolder> {

    /**
     * Overwritten from the parent view each time a row is created; startChat launches through it.
     */
    private Context context;

    public ContactSearchAdapter(){
        super(null);
    }

    public ContactSearchAdapter(IFuzzySearchRule rule) {
        super(rule);
    }

    public ContactSearchAdapter(List<SearchConversationItem> dataList) {
        super(null, dataList);
    }

    public ContactSearchAdapter(IFuzzySearchRule rule, List<SearchConversationItem> dataList) {
        super(rule, dataList);
    }

    private void onItemClick(ConversationInfo conversationInfo, View view) {
        startChat(conversationInfo);
    }

    /**
     * Copies the conversation's id, title and conversation id into a ChatInfo, which ChatActivity
     * receives under the "chatInfo" extra.
     */
    private void startChat(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // 2 = group chat, 1 = one-to-one chat
        chatInfo.setType(conversationInfo.isGroup() ? 2 : 1);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());

        chatInfo.setConversationId(conversationInfo.getConversationId());
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // FLAG_ACTIVITY_NEW_TASK allows the launch through the stored Context even when that
        // Context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchConversationItem item = mDataList.get(position);
        ConversationInfo conversationInfo = item.getConversation();
        holder.bindConversation(conversationInfo);
        // The lambda captures this row's ConversationInfo, and a recycled holder gets a new
        // listener on every bind, so a tap opens the conversation currently shown in the row.
        holder.itemView.setOnClickListener(v -> startChat(conversationInfo));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_contact_search, parent, false);
        ViewHolder holder = new ViewHolder(itemView);

        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_contact_search_avatar)
        public ConversationIconView img_avatar;
        @BindView(R.id.item_contact_search_name)
        public TextView txt_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills img_avatar and txt_name from the row view through the matching ViewBinding
            // class.
            ButterKnife.bind(this, itemView);
        }

        public void bindConversation(ConversationInfo conversationInfo) {
            txt_name.setText(conversationInfo.getTitle());
            img_avatar.setRadius(10);
            // When the icon URL list is null, setConversation is skipped and the avatar view is
            // left as it was.
            if (conversationInfo.getIconUrlList() != null) {
                img_avatar.setConversation(conversationInfo);
            }
        }
    }
}
