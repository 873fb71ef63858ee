/*
 * Runs the conversation list screen: a ConversationLayout of the user's conversations, a popup
 * menu on the title bar, and a long-press menu for pinning or deleting a conversation. Tapping a
 * conversation builds a ChatInfo and starts ChatActivity. Long-pressing shows a popup built from
 * popMenuActions, with the pin label matched to the conversation's current pinned state, and
 * passes the chosen action to its listener with the row position and conversation. The list is
 * reloaded through initDefault when the tab becomes visible again, when the fragment is unhidden,
 * and when a MessageEvent with one specific code arrives. EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.midaza.timchat.ui.modules.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.datasource.SysMessageSource;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseFragment;
import com.midaza.timchat.ui.modules.mine.DeviceActivity;

import common.util.DensityUtils;
import app.ui.chat.MessageFragmentDeleteListener;
import app.ui.chat.MessageFragmentTopListener;
import app.ui.chat.ConversationSystemActionListener;
import ui.menu.listeners.ChatPopupMenu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment {
    private static final String TAG = "MessageFragment";

    @BindView(R.id.conversation_layout)
    public ConversationLayout mConversationLayout;
    /**
     * Created in initViews, so onRightClick depends on initViews having run; the title bar's right
     * button toggles it.
     */
    private ChatPopupMenu titleBarPopMenu;
    /**
     * Reset to true in initViews; tryLoadData clears it on its first visible call.
     */
    private boolean firstResume = true;


    /**
     * Holds the long-press menu entries, filled by initPopMenuActions; the pin entry's label is
     * rewritten in place each time the menu is shown.
     */
    private List<PopMenuAction> popMenuActions = new ArrayList<>();
    /**
     * Holds the most recent long-press popup, which is dismissed when an entry is picked.
     */
    private PopupWindow popupWindow;
    private PopDialogAdapter popDialogAdapter;
    private ListView popMenuListView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void initTitleBar() {
        mConversationLayout.getTitleBar().setOnRightClickListener(v -> onRightClick(v));
    }


    private void onRightClick(View view) {
        if (titleBarPopMenu.isShowing()) {
            titleBarPopMenu.dismiss();
        } else {
            titleBarPopMenu.show();
        }
    }

    private void onConversationClick(View view, int position, ConversationInfo conversationInfo) {
        startChat(conversationInfo);
    }

    private void onSysMessageClick(SysMessageSource holder) {
        SystemMessagesActivity.start(getContext());
    }

    private void openDevice() {
        DeviceActivity.start(getHostActivity());
    }

    private void onConversationLongClick(View view, int position, ConversationInfo conversationInfo) {
        // Anchors the popup at the row's left edge, halfway down its height; for example, a row at
        // y=300 with height 120 gives y=360.
        showPopMenu(position, conversationInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }

    public void openSystemMessages(SysMessageSource holder) {
        SystemMessagesActivity.start(getContext());
    }

    /**
     * object must be a ConversationInfo, otherwise the cast throws ClassCastException.
     */
    public void setConversationTop(int position, Object object) {
        mConversationLayout.setConversationTop(position, (ConversationInfo) object);
    }

    public void deleteConversation(int position, Object object) {
        mConversationLayout.deleteConversation(position, (ConversationInfo) object);
    }

    private void onSetTopInternal(int position, Object object) {
        setConversationTop(position, (ConversationInfo) object);
    }

    private void onDeleteInternal(int position, Object object) {
        deleteConversation(position, (ConversationInfo) object);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onMessageEvent receiving events
        // for the fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        firstResume = true;
        titleBarPopMenu = new ChatPopupMenu(getHostActivity(), mConversationLayout.getTitleBar(), 2);
        // initDefault is the same call that tryLoadData, onHiddenChanged and onMessageEvent use to
        // reload the list.
        mConversationLayout.initDefault();
        mConversationLayout.getConversationList().setOnItemClickListener((view, position, messageInfo) -> startChat(messageInfo));

        mConversationLayout.getConversationList().setItemAvatarRadius(DensityUtils.dp2px(8.0F));
        mConversationLayout.getConversationList().setOnItemLongClickListener((view, position, messageInfo) -> onConversationLongClick(view, position, messageInfo));
        mConversationLayout.setCustomActionListener(new ConversationSystemActionListener(this));
        mConversationLayout.setDeviceListener(this::openDevice);

        initTitleBar();
        // Must run before any long press, because showPopMenu returns early while popMenuActions
        // is empty.
        initPopMenuActions();
    }

    /**
     * Builds the pin entry and then the delete entry; their positions in the list are the
     * itemPosition values that onPopMenuItemClick receives.
     */
    private void initPopMenuActions() {
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction top = new PopMenuAction(R.id.conversation_sticky_top);
        top.setActionResId(R.string.chat_top).setActionClickListener(new MessageFragmentTopListener(this));
        actions.add(top);

        PopMenuAction delete = new PopMenuAction(R.id.conversation_delete);
        delete.setActionResId(R.string.chat_delete).setActionClickListener(new MessageFragmentDeleteListener(this));
        actions.add(delete);

        // Clearing first keeps repeated initViews calls from adding duplicate entries.
        popMenuActions.clear();
        popMenuActions.addAll(actions);
    }

    private void showPopMenu(int position, ConversationInfo conversationInfo, float x, float y) {
        if (popMenuActions == null || popMenuActions.size() == 0) {
            return;
        }
        // A new content view and list are inflated on every long press, and the click listener
        // captures this press's position and conversation.
        View contentView = LayoutInflater.from(getHostActivity()).inflate(R.layout.pop_menu_layout, null);
        popMenuListView = contentView.findViewById(R.id.pop_menu_list);
        popMenuListView.setOnItemClickListener((parent, view, itemPosition, id) -> onPopMenuItemClick(position, conversationInfo, parent, view, itemPosition, id));
        for (int i = 0; i < popMenuActions.size(); i++) {
            PopMenuAction action = popMenuActions.get(i);
            // A pinned conversation gets the unpin label and any other gets the pin label. The
            // same PopMenuAction objects are reused, so the label must be set on every show.
            if (conversationInfo.isTop()) {
                if (action.getActionId() == R.id.conversation_sticky_top) {
                    action.setActionResId(R.string.quit_chat_top);
                    continue;
                }
            } else {
                if (action.getActionId() == R.id.conversation_sticky_top) {
                    action.setActionResId(R.string.chat_top);
                    continue;
                }
            }
        }

        popDialogAdapter = new PopDialogAdapter();
        popMenuListView.setAdapter(popDialogAdapter);
        // The data source is the shared popMenuActions list, so adapter positions equal indexes in
        // that list.
        popDialogAdapter.setDataSource(popMenuActions);
        // The float coordinates are truncated to whole pixels; for example, 12.7 becomes 12.
        PopupWindow shown = PopWindowUtil.popupWindow(contentView, mConversationLayout, (int) (x), (int) y);
        popupWindow = shown;
        // Closes this popup after 10 seconds even if nothing was picked. The local shown is
        // captured rather than the field, so a newer popup is not affected.
        mConversationLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shown.dismiss();
            }
        }, 10 * 1000);
    }

    private void onPopMenuItemClick(int position, ConversationInfo conversationInfo, AdapterView<?> parent, View view, int
            itemPosition, long id) {
        // itemPosition indexes popMenuActions directly because the adapter was given that same
        // list.
        PopMenuAction action = popMenuActions.get(itemPosition);
        // An entry without a listener only closes the popup.
        if (action.getActionClickListener() != null) {
            action.getActionClickListener().onActionClick(position, conversationInfo);
        }
        dismissPopWindow();
    }

    private void dismissPopWindow() {
        popupWindow.dismiss();
    }

    /**
     * getId is compared with equals, so it must not return null.
     */
    private void startChat(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // the customer service conversation always opens as a one-to-one chat
        if (conversationInfo.getId().equals(AccountManager.instance().getCustomerTXCode())){
            chatInfo.setType(1);
            chatInfo.setId(conversationInfo.getId());
            chatInfo.setChatName(conversationInfo.getTitle());
            chatInfo.setConversationId(conversationInfo.getConversationId());
        } else {
            chatInfo.setType(conversationInfo.isGroup() ? 2 : 1);
            chatInfo.setId(conversationInfo.getId());
            chatInfo.setChatName(conversationInfo.getTitle());
            chatInfo.setConversationId(conversationInfo.getConversationId());
        }

        Intent intent = new Intent(getHostActivity(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void tryLoadData(boolean isVisibleToUser) {
        // the first visible call is skipped because initViews already loaded the list
        if (isVisibleToUser && getView() != null) {
            if (firstResume){
                firstResume = false;
                return;
            }
            // Later visible calls reload the list; calls made while hidden or before the view
            // exists do nothing.
            mConversationLayout.initDefault();
        }

    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so initDefault can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        // Only events with this code reload the list; all other events are ignored.
        if (event.getWhat() == 258) {
            mConversationLayout.initDefault();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again after it was hidden reloads the list; hiding it does nothing.
        if (!hidden) {
            mConversationLayout.initDefault();
        }
    }
}
