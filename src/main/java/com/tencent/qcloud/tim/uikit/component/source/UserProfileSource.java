package com.tencent.qcloud.tim.uikit.component.source;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.Collections;
import java.util.List;

/**
 * A user's profile for a profile page (by IM id): what the IM knows of them and of the
 * friendship (a friend is one both ways; the remark), and for a friend the settings the server
 * keeps (muted or not).
 */
public class UserProfileSource extends DataSource<ContactItemBean> {
    private final String id;

    /**
     * @param isFriend what the caller believes; the friendship is read from the IM all the same
     */
    public UserProfileSource(String id, boolean isFriend) {
        this.id = id;
    }

    @Override
    protected void onSubscription() {
        V2TIMManager.getFriendshipManager().getFriendsInfo(Collections.singletonList(id), new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                setFailure(code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> results) {
                // Only one id was asked for, so its result is at 0.
                V2TIMFriendInfoResult result = results.get(0);
                // An error code for this user, or no friend info, ends the load as a failure with
                // that code.
                if (result.getResultCode() != 0 || result.getFriendInfo() == null) {
                    setFailure(result.getResultCode(), result.getResultInfo());
                    return;
                }
                ContactItemBean contact = LocalizeHelper.convertTIMFriend(result.getFriendInfo());
                // Overrides the true set by convertTIMFriend: only a both-way relation counts as a
                // friend.
                contact.setFriend(result.getRelation() == V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY);
                if (contact.isFriend()) {
                    loadFriendSettings(contact);
                } else {
                    // A non-friend carries no remark.
                    setResult(contact.setRemark(""));
                }
            }
        });
    }

    private void loadFriendSettings(ContactItemBean contact) {
        // The local id comes from the profile's custom field. It is "" when that field is missing.
        FriendAPI.getFriendInfo(contact.getLocalId(), new SimpleCallBack<ResultWrapper<LocalUserInfo>>() {
            @Override
            public void onError(ApiException e) {
                // The profile still loads when the server fails, just without the mute state, so
                // this step never fails the load.
                setResult(contact);
            }

            @Override
            public void onSuccess(ResultWrapper<LocalUserInfo> result) {
                contact.setMuteState(result.getCustomInfo("miandarao"));
                setResult(contact);
            }
        });
    }

    /**
     * Loads into the live data: the profile, or null if it could not be loaded.
     */
    public void subscribe(MutableLiveData<ContactItemBean> liveData) {
        // setValue must run on the main thread, which is where DataSource delivers.
        subscribe(new DataLoadCallback<ContactItemBean>() {
            @Override
            public void onDataLoaded(ContactItemBean data) {
                liveData.setValue(data);
            }

            @Override
            public void onLoadFailed(int code, @Nullable String msg, @Nullable Exception e) {
                // Null is the only failure signal; the code and message are dropped.
                liveData.setValue(null);
            }
        });
    }
}
