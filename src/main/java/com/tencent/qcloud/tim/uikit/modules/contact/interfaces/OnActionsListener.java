package com.tencent.qcloud.tim.uikit.modules.contact.interfaces;

import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

/**
 * What a profile page asks its host to do: the host makes the requests and opens the screens.
 */
public interface OnActionsListener {
    void onStartConversation(ContactItemBean contact);

    /** Ask to be the contact's friend, or to join the group. */
    void onSendButtonClick(ContactItemBean contact);

    /**
     * isAgree true accepts the application and false refuses it; the host sends the answer.
     */
    void onDealApply(ApplyData apply, boolean isAgree);

    void onDeleteFriend(ContactItemBean contact);

    /** id: the friend's user id on the server. */
    void onUpdateFriendRemark(String id, String remark);

    void onStartMoments(ContactItemBean contact);
}
