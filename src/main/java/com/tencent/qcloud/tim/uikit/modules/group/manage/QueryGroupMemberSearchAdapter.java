/*
 * A RecyclerView adapter that lists contact beans, each row showing an avatar and a display name.
 * When a row is tapped, its checkbox flips and the bean is passed to an optional listener.
 * setDataSource replaces the whole list on the UI thread and redraws every row. getItem returns
 * null for positions past the end.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;

import common.util.LayoutInflaterUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryGroupMemberSearchAdapter extends RecyclerView.Adapter<QueryGroupMemberSearchAdapter.MyViewHolder> {
    private Context context;

    /**
     * Starts empty, so getItemCount is 0 until setDataSource runs. After that the caller's own
     * list object is held, not a copy.
     */
    private List<ContactItemBean> mGroupMembers = new ArrayList<>();
    private OnSelectChangedListener mSelectCallback;

    public QueryGroupMemberSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Positions at or past the size give null. A negative position reaches List.get, which throws
     * IndexOutOfBoundsException.
     */
    public ContactItemBean getItem(int position) {
        if (position < mGroupMembers.size()) {
            return mGroupMembers.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mGroupMembers.size();
    }

    /**
     * The id is just the position, so a row's id changes whenever the list is replaced or
     * reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null list is ignored and the current rows stay. The swap and notifyDataSetChanged run
     * together inside the UI-thread task, so the RecyclerView never reads the new list before it
     * is notified.
     */
    public void setDataSource(List<ContactItemBean> data) {
        if (data != null) {
            BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGroupMembers = data;
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener callback) {
        mSelectCallback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int position) {
        // The bean is assumed non-null because the position comes from getItemCount. An empty
        // avatar URL skips loading and clears the image left from a recycled row.
        ContactItemBean contactBean = getItem(position);
        if (!TextUtils.isEmpty(contactBean.getAvatarurl())) {
            GlideEngine.loadRoundImage(viewHolder.memberIcon, contactBean.getAvatarurl(), null);
        } else {
            Glide.with(viewHolder.memberIcon).clear(viewHolder.memberIcon);
        }
        viewHolder.memberName.setText(contactBean.getAliasOrName());
        // The checkbox is hidden on every bind, so toggling it in onMemberItemClicked does not
        // change anything the user sees.
        viewHolder.delCheck.setVisibility(View.GONE);
        viewHolder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMemberItemClicked(viewHolder, contactBean, v);
                    }
                });
    }

    /**
     * The checkbox is flipped, and then the listener is called whichever way it went. The listener
     * receives only the bean, not whether it became checked or unchecked.
     */
    private void onMemberItemClicked(@NonNull final MyViewHolder viewHolder, final ContactItemBean contactBean, View v) {
        viewHolder.delCheck.setChecked(!viewHolder.delCheck.isChecked());
        if (mSelectCallback != null) {
            mSelectCallback.onSelectChanged(contactBean);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflaterUtils.inflate(viewGroup, R.layout.group_member_del_adpater);
        return new MyViewHolder(view);
    }

    /**
     * Looks up the three row views once per holder, so binds do not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView memberIcon;
        public TextView memberName;
        public CheckBox delCheck;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            memberIcon = itemView.findViewById(R.id.group_member_icon);
            memberName = itemView.findViewById(R.id.group_member_name);
            delCheck = itemView.findViewById(R.id.group_member_del_check);
        }
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean item);
    }
}
