package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * The list of conversations; what a tap or a long press on a row does is set here.
 */
public class ConversationListLayout extends RecyclerView {
    /**
     * Each list layout has its own adapter.
     */
    private final ConversationListAdapter mAdapter = new ConversationListAdapter();

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
        // The provider keeps only one adapter, so the list created last is the one it notifies.
        // Attaching also redraws with any conversations already loaded.
        ConversationProvider.getInstance().attachAdapter(mAdapter);
    }

    /**
     * The adapter reads its listeners at tap time, so these may be set after the rows are shown.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mAdapter.setOnItemLongClickListener(listener);
    }

    public void setItemAvatarRadius(int radius) {
        mAdapter.setItemAvatarRadius(radius);
    }
}
