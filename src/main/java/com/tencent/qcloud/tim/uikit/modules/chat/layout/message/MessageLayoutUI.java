/*
 * Extends RecyclerView with two listeners that MessageListAdapter reads and hands to each custom
 * message holder while binding it.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IGroupMessageClickListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;

/**
 * The message list, with what draws the custom messages and what a group's live message tap does.
 */
public class MessageLayoutUI extends RecyclerView {
    /**
     * Read at bind time, so setting it later affects only rows bound afterwards; while null,
     * custom messages keep their default unsupported text.
     */
    private IOnCustomMessageDrawListener mOnCustomMessageDrawListener;
    /**
     * While null, live-room messages in groups get no tap handler.
     */
    private IGroupMessageClickListener mIGroupMessageClickListener;

    public MessageLayoutUI(Context context) {
        super(context);
    }

    public MessageLayoutUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IOnCustomMessageDrawListener getOnCustomMessageDrawListener() {
        return mOnCustomMessageDrawListener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
    }

    public IGroupMessageClickListener getIGroupMessageClickListener() {
        return mIGroupMessageClickListener;
    }

    public void setIGroupMessageClickListener(IGroupMessageClickListener listener) {
        mIGroupMessageClickListener = listener;
    }
}
