package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of the signed-in user as the list shows them, pinned ones first, then the
 * newest; ConversationManagerKit keeps it up to date and the list's adapter redraws with it.
 */
public class ConversationProvider {
    private static final ConversationProvider INSTANCE = new ConversationProvider();

    /**
     * One list for the life of the process. The adapter reads this same object, so it is refilled
     * in place, never replaced.
     */
    private final List<ConversationInfo> dataSource = new ArrayList<>();
    private ConversationListAdapter adapter;

    public static ConversationProvider getInstance() {
        return INSTANCE;
    }

    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    void setDataSource(List<ConversationInfo> list) {
        // An empty list clears every row.
        dataSource.clear();
        dataSource.addAll(list);
        notifyDataSourceChanged();
    }

    void attachAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
        notifyDataSourceChanged();
    }

    void notifyDataSourceChanged() {
        // Changes made before an adapter is attached are kept and shown when it attaches.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
