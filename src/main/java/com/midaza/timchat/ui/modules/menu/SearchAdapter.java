/*
 * Shows search results as rows with an avatar, a name and an optional check box, and chooses what
 * a tap does from a mode number set by setSourceFrom. The adapter keeps the list it is given as
 * is, so the owner fills or clears that list and then calls notifyDataSetChanged. Each raw item
 * becomes a ContactItemBean at bind time: mode 4 expects beans already, and other modes convert
 * user, group or member records through LocalizeHelper. A tap then toggles selection, opens a
 * chat, hands the bean to a close listener, or opens a profile.
 */
package com.midaza.timchat.ui.modules.menu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.midaza.timchat.R;
import com.midaza.timchat.ui.modules.chat.ChatActivity;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import common.util.LayoutInflaterUtils;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    /**
     * This is the same list object the caller passed in, not a copy, and its element types must
     * match the mode, since mode 4 casts every item to ContactItemBean.
     */
    private final List<?> dataList;
    /**
     * Captured from the parent in onCreateViewHolder, which runs before any row can be bound or
     * tapped, so startChat can use it.
     */
    private Context context;
    private OnCloseListener<ContactItemBean> closeListener;
    private int sourceFrom;
    private ContactListView.OnSelectChangedListener selectChangedListener;

    public SearchAdapter(@NonNull List<?> source) {
        dataList = source;
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchViewHolder holder, int position) {
        final Object data = dataList.get(position);
        final ContactItemBean bean;
        if (sourceFrom == 4) {
            bean = (ContactItemBean) data;
        } else if (data instanceof LocalUserInfo) {
            bean = LocalizeHelper.convertFriendInfo((LocalUserInfo) data);
        } else if (data instanceof LocalGroupInfo) {
            bean = LocalizeHelper.convertGroupInfo((LocalGroupInfo) data);
        } else if (data instanceof LocalMemberInfo) {
            bean = LocalizeHelper.convertLocalMemberInfo((LocalMemberInfo) data);
        } else {
            // Items of any other type are left unbound and get no new click listener.
            return;
        }
        holder.bindData(bean, sourceFrom);
        // The listener is replaced on every bind, so a recycled row always acts on the bean it
        // currently shows.
        holder.mContentView.setOnClickListener(
                v -> onItemClick(holder, bean, v));
    }

    private void onItemClick(@NonNull SearchViewHolder holder, ContactItemBean data, View v) {
        if (sourceFrom == 4) {
            // The box is flipped first and its new state is reported, so the listener receives
            // true when the row became selected.
            holder.box_select.setChecked(!holder.box_select.isChecked());
            if (null != selectChangedListener) {
                selectChangedListener.onSelectChanged(data, holder.box_select.isChecked());
            }
        } else if (sourceFrom == 5) {
            startChat(data);
        } else if (sourceFrom == 6) {
            if (closeListener != null) {
                closeListener.onClose(data, true);
            }
        } else {
            ProfileActivity.start(v.getContext(), data, 4);
        }
    }

    private void startChat(ContactItemBean data) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(2);
        String id = data.getId();
        // The chat name prefers the remark, then the nickname, then the id. For example, an empty
        // remark, nickname "Ann" and id "u1" give the name "Ann", while the chat id stays "u1".
        if (!TextUtils.isEmpty(data.getRemark())) {
            id = data.getRemark();
        } else if (!TextUtils.isEmpty(data.getNickname())) {
            id = data.getNickname();
        }
        chatInfo.setChatName(id);
        chatInfo.setId(data.getId());
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // The new-task flag lets startActivity work even when the stored context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public SearchAdapter.SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflaterUtils.inflate(parent, R.layout.item_add_friend);
        return new SearchViewHolder(view);
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnSelectChangedListener(ContactListView.OnSelectChangedListener listener) {
        selectChangedListener = listener;
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_search_check_box)
        public CheckBox box_select;
        @BindView(R.id.item_search_avatar)
        public ImageView mAvatar;
        @BindView(R.id.item_search_tv_name)
        public TextView mTvName;
        @BindView(R.id.item_search_content)
        public View mContentView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bindData(@NonNull ContactItemBean data, int sourceFrom) {
            // Hiding the box first resets a recycled row, so a box shown for mode 4 does not carry
            // over into other modes.
            box_select.setVisibility(View.GONE);
            if (sourceFrom == 4) {
                box_select.setVisibility(View.VISIBLE);
                box_select.setChecked(data.isSelected());
            }

            // Loads the avatar with 12-pixel rounded corners and shows the default head image
            // while loading and when loading fails.
            Glide.with(mAvatar)
                    .load(data.getAvatarurl())
                    .apply(((RequestOptions) RequestOptions.bitmapTransform(new RoundedCorners(12)).placeholder(R.mipmap.image_head)).error(R.mipmap.image_head))
                    .into(mAvatar);

            mTvName.setText(data.getNickname());
        }
    }

}
