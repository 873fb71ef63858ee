/*
 * Binds a list of mixed search results to group-member rows and reports selection changes to a
 * listener. onBindViewHolder turns each element into a ContactItemBean, by casting for sources 4,
 * 7 and 9 or by converting LocalUserInfo, LocalGroupInfo or LocalMemberInfo through
 * LocalizeHelper, then hands it to SearchViewHolder.bindData. The source value set by
 * setSourceFrom decides which check box is shown and which click handler is attached, so it has to
 * be set before rows are bound. A click either toggles a check box and reports its new state, or,
 * for source 9, reports the row as selected.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import common.util.LayoutInflaterUtils;

import java.util.List;

public class GroupMemberSearchAdapter extends RecyclerView.Adapter<GroupMemberSearchAdapter.SearchViewHolder> {

    /**
     * Kept by reference, so changes the caller makes to this list show up after the next notify
     * call on the adapter.
     */
    private final List<?> mList;
    private OnCloseListener<ContactItemBean> mCloseListener;

    /**
     * Source value from setSourceFrom; only 4, 7 and 9 get special handling here, and it stays 0
     * until set.
     */
    private int from;
    private Context mContext;
    private ContactListView.OnSelectChangedListener mOnSelectChangedListener;

    public GroupMemberSearchAdapter(@NonNull List<?> memberInfos) {
        mList = memberInfos;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.mCloseListener = closeListener;
    }

    public void setOnSelectChangedListener(ContactListView.OnSelectChangedListener onSelectChangedListener) {
        this.mOnSelectChangedListener = onSelectChangedListener;
    }

    public void setSourceFrom(int source) {
        from = source;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        Object bean = mList.get(position);
        ContactItemBean itemBean = null;
        // 来源为 4、7、9 时列表中已是 ContactItemBean，其余来源需要转换
        if (from == 4 || from == 7 || from == 9) {
            // For these sources every element must already be a ContactItemBean, or this cast
            // throws ClassCastException.
            itemBean = ((ContactItemBean) bean);
        } else if (bean instanceof LocalUserInfo) {
            itemBean = LocalizeHelper.convertFriendInfo(((LocalUserInfo) bean));
        } else if (bean instanceof LocalGroupInfo) {
            itemBean = LocalizeHelper.convertGroupInfo(((LocalGroupInfo) bean));
        } else if (bean instanceof LocalMemberInfo) {
            itemBean = LocalizeHelper.convertLocalMemberInfo(((LocalMemberInfo) bean));
        } else {
            // An element of any other type gets no new data and no click listener in this pass.
            return;
        }

        holder.bindData(itemBean, from);
        // Source 9 listens on the whole row and only ever reports a selection; the other sources
        // listen on the content view and toggle a check box.
        if (from == 9) {
            // Copied into a local that is never reassigned so the lambda can capture it.
            ContactItemBean finalItemBean = itemBean;
            holder.itemView.setOnClickListener(v -> notifySelectChanged(finalItemBean, v));
        } else {
            ContactItemBean finalItemBean = itemBean;
            holder.mContentView.setOnClickListener(v -> toggleMemberSelect(holder, finalItemBean, v));
        }
    }

    /**
     * Flips the box that bindData showed for this source and passes its new state on. For example,
     * an unchecked box under source 4 becomes checked and the listener receives (memberInfo,
     * true).
     */
    private void toggleMemberSelect(@NonNull SearchViewHolder holder, ContactItemBean memberInfo, View v) {
        // 来源为 7 时使用第二个选择框
        CheckBox checkBox = from == 7 ? holder.box_select_a : holder.box_select;
        checkBox.setChecked(!checkBox.isChecked());

        if (mOnSelectChangedListener != null) {
            mOnSelectChangedListener.onSelectChanged(memberInfo, checkBox.isChecked());
        }
    }

    /**
     * Always reports true, because source 9 rows have no check box that could be cleared.
     */
    private void notifySelectChanged(ContactItemBean bean, View v) {
        if (mOnSelectChangedListener != null) {
            mOnSelectChangedListener.onSelectChanged(bean, true);
        }
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflaterUtils.inflate(parent, R.layout.item_group_member);
        return new SearchViewHolder(view);
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        public ImageView mAvatar;
        public TextView mTvName;
        public CheckBox box_select;
        public CheckBox box_select_a;
        public View mContentView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            mContentView = itemView.findViewById(R.id.item_search_member_content);
            mAvatar = itemView.findViewById(R.id.item_group_member_search_avatar);
            mTvName = itemView.findViewById(R.id.item_group_member_search_tv_name);
            box_select = itemView.findViewById(R.id.item_group_member_search_check_box);
            box_select_a = itemView.findViewById(R.id.item_group_member_search_check_box_a);
        }

        /**
         * Sources 4 and 7 each show one box that mirrors bean.isSelected(), and source 9 hides
         * both boxes. Any other source leaves the boxes as the layout or the previous binding of
         * this recycled holder left them.
         */
        public void bindData(@NonNull ContactItemBean bean, int sourceFrom) {

            if (sourceFrom == 4) {
                box_select.setVisibility(View.VISIBLE);
                box_select.setChecked(bean.isSelected());
            }

            if (sourceFrom == 7) {
                box_select_a.setVisibility(View.VISIBLE);
                box_select_a.setChecked(bean.isSelected());
            }
            if (sourceFrom == 9){
                box_select.setVisibility(View.GONE);
                box_select_a.setVisibility(View.GONE);
            }

            // Rounds the avatar corners by 12 pixels and shows image_head both while loading and
            // when the URL fails to load.
            Glide.with(mAvatar).load(bean.getAvatarurl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(12)).placeholder(R.mipmap.image_head).error(R.mipmap.image_head)).into(mAvatar);
            mTvName.setText(bean.getNickname());
        }
    }
}
