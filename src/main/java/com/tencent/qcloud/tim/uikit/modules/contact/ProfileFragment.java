package com.tencent.qcloud.tim.uikit.modules.contact;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.OnActionsListener;

/**
 * A profile page shown by a host screen, which does what the page asks through its listener.
 */
public abstract class ProfileFragment extends BaseFragment {
    protected OnActionsListener mListener;

    /**
     * Null until the host sets it, so the page has to check it before asking the host for
     * anything.
     */
    public void setOnActionsListener(OnActionsListener listener) {
        mListener = listener;
    }
}
