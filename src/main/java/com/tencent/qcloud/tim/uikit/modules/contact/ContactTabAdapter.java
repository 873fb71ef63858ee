package com.tencent.qcloud.tim.uikit.modules.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;

import java.util.List;

import common.util.LayoutInflaterUtils;

/**
 * The pinned entries above the contact list (new friends, group notices, my groups); the first
 * two carry a badge with the number of new requests.
 */
public class ContactTabAdapter extends BaseAdapter {
    private List<ContactItemBean> mList;
    private ApplyMessage mApplyMessage;

    public ContactTabAdapter(List<ContactItemBean> list) {
        // Holds the given list itself, not a copy; ContactListView clears and refills that same
        // list.
        mList = list;
    }

    public void updateList(List<ContactItemBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setApplyMessage(ApplyMessage message) {
        // Redraws every tab so both badges pick up the new counts.
        mApplyMessage = message;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ContactItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the tabs are few and fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; name, badge text and visibility are all set again
        // below so none keeps an old tab's values.
        View view = convertView != null ? convertView : LayoutInflaterUtils.inflate(parent, R.layout.contact_tab_item);
        ContactItemBean tab = getItem(position);
        ((TextView) view.findViewById(R.id.contact_tab_name)).setText(tab.getNickname());
        // The my-groups tab, and every tab before an ApplyMessage is set, gets 0 and so no badge.
        int count = 0;
        if (mApplyMessage != null) {
            if (tab.getIndex() == R.id.contact_new_friend) {
                count = mApplyMessage.getFriendApplyCount();
            } else if (tab.getIndex() == R.id.contact_group_notification) {
                count = mApplyMessage.getGroupApplyCount();
            }
        }
        TextView badge = view.findViewById(R.id.contact_tab_badge);
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped in the text: 150 shows "99+", 42 shows "42".
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        return view;
    }
}
