/*
 * Sets up the message list as a vertical RecyclerView bound to its own MessageListAdapter, and
 * routes user actions outward through listeners the chat screen sets. Scrolling that comes to rest
 * at the very top runs the load-more handler; row holders read the item click listener from here
 * on every bind, and showItemPopMenu builds a popup of copy and revoke actions for one message.
 * The adapter is created with this layout and calls back into scrollToEnd, so the two depend on
 * each other.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The open chat's messages; scrolled to the top it asks for older ones; a long press offers copy
 * (text) and revoke (one's own sent message).
 */
public class MessageLayout extends MessageLayoutUI {
    /**
     * Created with the field, so it exists before the constructor attaches it; getAdapter returns
     * this same instance.
     */
    private final MessageListAdapter mAdapter = new MessageListAdapter(this);
    private OnItemClickListener mOnItemClickListener;
    private Runnable mLoadMoreHandler;
    private PopActionClickListener mRevokeListener;

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onMessageOnClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        boolean onUserIconLongClick(View view, int position, MessageInfo messageInfo);
    }

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Runs only once scrolling stops and the list cannot scroll further up, that is,
                // the top row is showing; coming to rest anywhere lower, or having no handler set,
                // does nothing.
                if (newState == SCROLL_STATE_IDLE && !canScrollVertically(-1) && mLoadMoreHandler != null) {
                    mLoadMoreHandler.run();
                }
            }
        });
    }

    /**
     * Overridden to return the concrete adapter type so callers reach its message methods without
     * a cast.
     */
    @Override
    public MessageListAdapter getAdapter() {
        return mAdapter;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Rows copy the listener while being bound, so every row is rebound to pick up the new
        // one.
        mAdapter.notifyDataSetChanged();
    }

    public void setLoadMoreHandler(Runnable handler) {
        mLoadMoreHandler = handler;
    }

    /** What revoking a message does (the chat's manager revokes it). */
    public void setRevokeListener(PopActionClickListener listener) {
        mRevokeListener = listener;
    }

    public void scrollToEnd() {
        // The count includes the header row: with three messages the count is 4 and the scroll
        // goes to position 3; with no messages it goes to the header at 0.
        if (mAdapter.getItemCount() > 0) {
            scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /** The long-press menu of the message at index (of the messages, the header row not counted). */
    public void showItemPopMenu(int index, MessageInfo msg, View view) {
        List<PopMenuAction> actions = new ArrayList<>();
        // Copy is offered only for text messages; it copies String.valueOf of the message's extra,
        // so a null extra becomes the text null.
        if (msg.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            actions.add(new PopMenuAction(R.id.message_action_copy).setActionResId(R.string.copy_action)
                    .setActionClickListener((position, data) -> {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(msg.getExtra())));
                    }));
        }
        // Revoke needs all three: a message sent by this user, sent successfully, and a listener
        // set through setRevokeListener.
        if (msg.isSelf() && msg.getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS && mRevokeListener != null) {
            actions.add(new PopMenuAction(R.id.message_action_revoke).setActionResId(R.string.revoke_action)
                    .setActionClickListener(mRevokeListener));
        }
        // With neither action there is no popup at all.
        if (actions.isEmpty()) {
            return;
        }
        View content = LayoutInflater.from(getContext()).inflate(R.layout.pop_menu_layout, null);
        ListView list = content.findViewById(R.id.pop_menu_list);
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        PopupWindow window = PopWindowUtil.popupWindow(content, view, 0, 0);
        // The tapped row index matches the actions list because the adapter was given that same
        // list; the action receives the message index and message, then the popup closes.
        list.setOnItemClickListener((parent, item, i, id) -> {
            actions.get(i).getActionClickListener().onActionClick(index, msg);
            window.dismiss();
        });
    }
}
