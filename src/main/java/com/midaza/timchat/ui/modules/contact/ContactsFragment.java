/*
 * Contacts tab built around a ContactLayout. A tapped contact opens its profile, the custom tabs
 * open the new-friend, group-notification and my-groups screens, and the title bar toggles a popup
 * menu. It also holds a pending ApplyMessage, which comes either from the fragment arguments on
 * first visibility or from a sticky EventBus event. refreshApplyInfo hands that message to the
 * list's tab adapter once the adapter exists, then drops it. Refreshes run on resume, when the
 * fragment is shown again, and on an event while it is visible.
 */
package com.midaza.timchat.ui.modules.contact;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactTabAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseFragment;

import ui.menu.listeners.ChatPopupMenu;
import app.util.StringUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class ContactsFragment extends BaseFragment {
    
    private static final String TAG = "ContactsFragment";

    @BindView(R.id.contact_layout)
    public ContactLayout mContactLayout;
    /**
     * Created once in initViews and anchored to the title bar; onRightClick shows it or dismisses
     * it.
     */
    private ChatPopupMenu contactMenu;
    /**
     * Apply message not yet delivered to the tab adapter. It stays set until refreshApplyInfo
     * finds an adapter, so a message that arrives before the list is ready is retried on the next
     * refresh.
     */
    private ApplyMessage pendingApplyMessage;


    /**
     * The arguments start as an empty bundle, so onFirstVisible finds an apply message only if a
     * caller stores one under the key it reads.
     */
    public static ContactsFragment newInstance() {
        Bundle args = new Bundle();
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {

        contactMenu = new ChatPopupMenu(getHostActivity(), mContactLayout.getTitleBar(), 1);
        mContactLayout.getTitleBar().setOnRightClickListener(view -> {
            onRightClick(view);
        });
        mContactLayout.getContactListView().setOnItemClickListener((position, contact) -> {
            onContactItemClick(position, contact);
        });

        mContactLayout.getContactListView().setCustomTabListener((position, contact) -> {
            onCustomTabClick(position, contact);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    private void onContactItemClick(int position, ContactItemBean contact) {
        if(isFinishing()){
            return;
        }
        ProfileActivity.start(getHostActivity(), contact, 3);
    }

    private void onCustomTabClick(int position, ContactItemBean contact) {
        if(isFinishing()){
            return;
        }
        // Tabs are told apart by an index compared with view ids, and any other index does
        // nothing.
        switch (contact.getIndex()){
            case R.id.contact_new_friend:
                NewFriendActivity.start(getHostActivity());
                break;
            case R.id.contact_group_notification:
                GroupNotificationActivity.start(getHostActivity());
                break;
            case R.id.contact_my_groups:
                MyGroupsActivity.start(getHostActivity());
                break;
            default:
                break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids a second register call for the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshApplyInfo();
        }
    }


    /**
     * Because the subscription is sticky, an apply event posted before onCreate registered still
     * arrives right after registration, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent<?> event) {
        if(event.getData() == null)return;
        Log.d(TAG, StringUtils2.newBuilder("onMessageEvent: isVisible=").append(isVisible()).append(", ").append(event).toString());


        // Only events with a what value of 3 that carry an ApplyMessage are kept, and the newest
        // one replaces any message not yet delivered. While the fragment is hidden, delivery waits
        // for onHiddenChanged or onResume.
        if (event.getWhat() == 3) {
            if (event.getData() instanceof ApplyMessage) {
                pendingApplyMessage = (ApplyMessage) event.getData();
                if(isVisible()){
                    refreshApplyInfo();
                }
            }
        }
    }

    private void refreshContacts() {
        // Each resume reinitializes the contact layout and then delivers any pending apply
        // message.
        mContactLayout.initDefault();
        refreshApplyInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContacts();
    }

    @Override
    public void onFirstVisible() {
        if (getArguments() != null) {
            ApplyMessage message = (ApplyMessage) getArguments().getParcelable("extra_apply_message");
            if (message != null) {
                pendingApplyMessage = message;
                // Clearing the arguments stops the same message from being read from them again.
                getArguments().clear();
            }
        }
    }



    private void refreshApplyInfo() {
        Log.d(TAG, StringUtils2.newBuilder("refreshApplyInfo: ").append(pendingApplyMessage).toString());
        if(pendingApplyMessage == null){
            return;
        }
        ContactTabAdapter tabAdapter = mContactLayout.getContactListView().getTabAdapter();
        // If the adapter is not ready yet, the message stays pending for the next refresh instead
        // of being lost.
        if(tabAdapter != null){
            tabAdapter.setApplyMessage(pendingApplyMessage);
            pendingApplyMessage = null;
        }
    }

    private void onRightClick(View v) {
        if (contactMenu.isShowing()) {
            contactMenu.dismiss();
        } else {
            contactMenu.show();
        }
    }
}
