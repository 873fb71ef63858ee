/*
 * Wraps a conversation for fuzzy search: the key given at construction is returned by both getKey
 * and getSourceKey. The fuzzy keys list is returned as the same reference that was passed in, so
 * later changes to that list show through.
 */
package app.ui.chat;

import com.tencent.qcloud.tim.uikit.component.searchlib.IFuzzySearchItem;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

public class SearchConversationItem implements IFuzzySearchItem {
    private ConversationInfo conversation;
    private String sourceKey;
    private List<String> fuzzyKeys;

    public SearchConversationItem(String key, ConversationInfo conversation, List<String> fuzzyKeys) {
        this.sourceKey = key;
        this.fuzzyKeys = fuzzyKeys;
        this.conversation = conversation;
    }

    public ConversationInfo getConversation() {
        return conversation;
    }

    public String getKey() {
        return sourceKey;
    }

    @Override
    public List<String> getFuzzyKey() {
        return fuzzyKeys;
    }

    @Override
    public String getSourceKey() {
        return sourceKey;
    }
}
