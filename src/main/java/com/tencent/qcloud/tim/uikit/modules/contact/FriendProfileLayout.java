package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.source.UserProfileSource;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.Serializable;

/**
 * A profile as a view of its own: a contact, a chat's peer or a request, shown by the profile
 * pages (FriendProfileFragment, ApplicationFragment) inside this layout; a user's profile is loaded
 * first. The actions go to the host's listener.
 */
public class FriendProfileLayout extends FrameLayout {
    /**
     * Receives a loaded user profile; null stands for a failed load.
     */
    private final MutableLiveData<ContactItemBean> mContactData = new MutableLiveData<>();
    private LifecycleOwner mOwner;
    private OnActionsListener mListener;

    public FriendProfileLayout(Context context) {
        this(context, null);
    }

    public FriendProfileLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The screen hosting this layout (a FragmentActivity): it shows the pages and gets the loads. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        mOwner = owner;
        // Each call adds an observer, and every observer opens a page for the same load.
        mContactData.observe(owner, contact -> {
            // A failed load shows a network error toast and opens no page.
            if (contact == null) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            } else {
                show(FriendProfileFragment.newInstance(contact));
            }
        });
    }

    public void setupData(Serializable content, int from) {
        // Only a request, a chat or a contact is handled; any other content shows nothing.
        if (content instanceof ApplyData) {
            show(ApplicationFragment.newInstance((ApplyData) content));
        } else if (content instanceof ChatInfo) {
            ChatInfo info = (ChatInfo) content;
            // A chat's peer is loaded by id; its page opens when the observer from
            // setLifecycleOwner gets the result.
            new UserProfileSource(info.getId(), info.isFriend()).subscribe(mContactData);
        } else if (content instanceof ContactItemBean) {
            ContactItemBean contact = (ContactItemBean) content;
            // A group needs no load and its page opens straight away.
            if (contact.isGroup()) {
                show(FriendProfileFragment.newInstance(contact));
            } else {
                new UserProfileSource(contact.getId(), contact.isFriend()).subscribe(mContactData);
            }
        }
    }

    public void setOnActionsListener(OnActionsListener listener) {
        mListener = listener;
    }

    private void show(ProfileFragment fragment) {
        // The listener is handed over when the page is shown; one set later does not reach a page
        // already shown.
        fragment.setOnActionsListener(mListener);
        ((FragmentActivity) mOwner).getSupportFragmentManager().beginTransaction()
                .replace(getId(), fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Only gives the listener a name on this layout; all its methods come from the contact
     * interfaces' OnActionsListener.
     */
    public interface OnActionsListener extends com.tencent.qcloud.tim.uikit.modules.contact.interfaces.OnActionsListener {
    }
}
