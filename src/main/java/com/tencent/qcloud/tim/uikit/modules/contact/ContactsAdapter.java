/*
 * Binds contact items into rows with a name, an avatar and a check box, and sends each tap either
 * to selection or to an item click listener. When selectable is set, a tap flips the contact's
 * selected flag through toggle, and every change is reported to the select listener. In
 * single-select mode, toggle first clears any other selection. Without selectable, the tap goes to
 * the click listener. The selected flag is stored on the ContactItemBean objects, so it survives
 * rebinding and recycling.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import com.bumptech.glide.Glide;
import common.util.LayoutInflaterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the friend list; the list it holds is shared with ContactListView and changed
 * there in place.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    /**
     * Replaced wholesale by setDataSource; getItemCount also copes with it being null.
     */
    public List<ContactItemBean> mDatas = new ArrayList<>();

    private ContactListView.OnItemClickListener mOnClickListener;
    private ContactListView.OnSelectChangedListener mOnSelectChangedListener;
    /** Rows carry a check box and a tap selects them (a pick list). */
    private boolean selectable;
    /**
     * Read only by toggle; when set, selecting one contact clears all others.
     */
    private boolean singleSelectMode;

    public List<ContactItemBean> getDataSource() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setDataSource(@NonNull List<ContactItemBean> dataSource) {
        // Keeps the caller's list object itself and redraws every row.
        mDatas = dataSource;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ContactListView.OnItemClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnSelectChangedListener(ContactListView.OnSelectChangedListener listener) {
        mOnSelectChangedListener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSingleSelectMode(boolean single) {
        singleSelectMode = single;
    }

    /**
     * Marks as selected exactly the contacts whose ids are in the map.
     */
    public void setSelectSource(Map<String, ContactItemBean> selected) {
        // Every contact is set, so contacts absent from the map are cleared; the map must not be
        // null.
        for (ContactItemBean contact : mDatas) {
            contact.setSelected(selected.containsKey(contact.getId()));
        }
        notifyDataSetChanged();
    }

    private void toggle(ContactItemBean contact) {
        // Example in single mode: A is selected and B is tapped. A is cleared and reported as (A,
        // false), then B is set and reported as (B, true). Tapping an already selected contact
        // just clears it, leaving none selected.
        boolean selected = !contact.isSelected();
        if (selected && singleSelectMode) {
            for (ContactItemBean other : mDatas) {
                if (other != contact && other.isSelected()) {
                    other.setSelected(false);
                    if (mOnSelectChangedListener != null) {
                        mOnSelectChangedListener.onSelectChanged(other, false);
                    }
                }
            }
        }
        contact.setSelected(selected);
        // All rows are redrawn because clearing other selections may change any row's check box.
        notifyDataSetChanged();
        if (mOnSelectChangedListener != null) {
            mOnSelectChangedListener.onSelectChanged(contact, selected);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContactItemBean contact = mDatas.get(position);
        // The name falls back from remark to nickname to id, skipping empty values.
        if (!TextUtils.isEmpty(contact.getRemark())) {
            holder.tvName.setText(contact.getRemark());
        } else if (!TextUtils.isEmpty(contact.getNickname())) {
            holder.tvName.setText(contact.getNickname());
        } else {
            holder.tvName.setText(contact.getId());
        }
        // An empty avatar URL shows the default_head drawable; otherwise Glide loads the URL into
        // the row.
        if (TextUtils.isEmpty(contact.getAvatarurl())) {
            if (contact.isGroup()) {
                holder.avatar.setImageResource(R.drawable.default_head);
            } else {
                holder.avatar.setImageResource(R.drawable.default_head);
            }
        } else {
            Glide.with(holder.itemView.getContext()).load(contact.getAvatarurl()).into(holder.avatar);
        }
        // Visibility and checked state are set on every bind because holders are reused across
        // contacts.
        holder.checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(contact.isSelected());
        // The listener captures this bind's position and contact.
        holder.itemView.setOnClickListener(v -> {
            if (selectable) {
                toggle(contact);
            } else if (mOnClickListener != null) {
                mOnClickListener.onItemClick(position, contact);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflaterUtils.inflate(parent, R.layout.contact_adapter));
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Clearing the Glide request and the image keeps a reused row from showing the previous
        // contact's avatar or receiving a late load for it.
        GlideEngine.clear(holder.avatar);
        holder.avatar.setImageResource(0);
        super.onViewRecycled(holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView avatar;
        public final TextView tvName;
        public final CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_contact_avatar);
            tvName = itemView.findViewById(R.id.item_contact_name);
            checkBox = itemView.findViewById(R.id.contact_check_box);
        }
    }
}
