/*
 * Lists system messages in a RecyclerView, reading rows straight from a shared SysMessageSource
 * rather than keeping its own copy. Both the count and the items come from the source's list on
 * every call, so whoever adds data to the source must notify the adapter afterwards. Each row
 * shows a time, title and intro, and its check view opens SystemMessageActivity with that
 * message's body.
 */
package com.midaza.timchat.ui.modules.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.network.datasource.SysMessageSource;
import com.midaza.timchat.R;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.SystemMessageHolder> {
    private final SysMessageSource dataSource;

    public SystemMessageAdapter(SysMessageSource source) {
        dataSource = source;
    }

    @Override
    public void onBindViewHolder(@NonNull SystemMessageHolder holder, int position) {
        // The list is cast per item, so every element must be a SysMessageData, and position must
        // lie within the size getItemCount reported.
        SysMessageData data = (SysMessageData) dataSource.getDataList().get(position);
        holder.bind(data);
    }

    @NonNull
    @Override
    public SystemMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Context context = parent.getContext();

        View itemView = LayoutInflater.from(context)
          .inflate(R.layout.item_system_message, parent, false);

        return new SystemMessageHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return dataSource.getDataList().size();
    }

    public static class SystemMessageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sys_message_item_time)
        public TextView mSysMessageItemTime;

        @BindView(R.id.sys_message_item_title)
        public TextView mSysMessageItemTitle;

        @BindView(R.id.sys_message_item_intro)
        public TextView mSysMessageItemIntro;

        @BindView(R.id.sys_message_item_divider)
        public TextView mSysMessageItemDivider;

        @BindView(R.id.sys_message_item_check)
        public TextView mSysMessageItemCheck;

        public SystemMessageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onCheckClick(SysMessageData data, View view) {
            SystemMessageActivity.start(itemView.getContext(), "消息", data.getMessage());
        }

        public void bind(SysMessageData data) {
            mSysMessageItemTime.setText(data.getCreateDate());
            mSysMessageItemTitle.setText(data.getTitle());
            mSysMessageItemIntro.setText(data.getIntro());
            // The listener is replaced on every bind, so a recycled holder opens the message it
            // shows now, not an earlier one. The divider view is bound but not set here.
            mSysMessageItemCheck.setOnClickListener(v -> onCheckClick(data, v));
        }
    }
}
