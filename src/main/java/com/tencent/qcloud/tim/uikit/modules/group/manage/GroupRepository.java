/*
 * Keeps one process-wide cache of group info and loads group data from the IM SDK and the backend
 * member API. Entries live in an LRU of 20 groups, and a separate map holds an expiry time set 10
 * minutes after each entry is cached. isDirty treats a missing or past expiry as stale, and
 * needRefreshCache sets it to 0 to force the next load to refetch. loadGroupBaseInfo and
 * loadGroupFullInfo return the cached object when it is fresh, and otherwise fetch through
 * getGroupsInfo and cache the result. The full variant then pulls page 1 of the member list into
 * that same object, and the paged loaders fill a GroupInfo with converted members.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 群信息数据仓库，缓存群信息并维护其生命周期
 */
public class GroupRepository {

    private static final String TAG = "GroupRepository";
    /**
     * LruCache counts each entry as 1 by default, so this holds at most 20 groups before the least
     * recently used is evicted.
     */
    private static final int DEFAULT_CACHE_SIZE = 20;
    /**
     * 1000 × 60 × 10 = 600000 ms.
     */
    private static final long EXPIRATION_TIME = 1000L * 60L * 10L;   //10分钟

    private final LruCache<String, GroupInfo> mInfoCache;   //保存groupInfo数据
    /**
     * The LRU does not prune this map, so a timestamp can remain after its GroupInfo has been
     * evicted; the loaders check for that by also testing the cached info itself.
     */
    private final LinkedHashMap<String, Long> mCacheTimestamp;     //保存cache的过期时间戳，过期即脏数据，再有需求时重新拉取群信息。

    private GroupRepository() {
        mInfoCache = new LruCache<>(DEFAULT_CACHE_SIZE);
        mCacheTimestamp = new LinkedHashMap<>();
    }

    /**
     * The holder class is initialised only on first access, and class loading makes that creation
     * happen once.
     */
    public static GroupRepository instance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        private static final GroupRepository INSTANCE = new GroupRepository();

        private InstanceHolder() {
        }
    }

    /**
     * Worked example: cached at 1000 ms gives an expiry of 601000, so a check at 601000 or later
     * returns true. A group with no timestamp is always dirty.
     */
    private boolean isDirty(String groupId) {
        Long timestamp = mCacheTimestamp.get(groupId);
        if (timestamp != null) {
            return System.currentTimeMillis() >= timestamp;
        }
        return true;
    }

    /**
     * Overwrites any earlier entry and starts a new 10-minute window.
     */
    public void cacheGroupInfo(String groupId, @NonNull GroupInfo groupInfo) {
        mInfoCache.put(groupId, groupInfo);
        mCacheTimestamp.put(groupId, System.currentTimeMillis() + EXPIRATION_TIME);
    }

    /**
     * Returns the cached object without checking isDirty, so it can be stale. It returns null when
     * nothing is cached.
     */
    public GroupInfo getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        return mInfoCache.get(groupId);
    }

    /**
     * The callback is optional here; when it is null the fetch still runs and still fills the
     * cache.
     */
    public void loadGroupBaseInfo(String txGroupCode, @Nullable V2TIMValueCallback<GroupInfo> callBack) {
        GroupInfo groupInfo = mInfoCache.get(txGroupCode);

        // Fetches when nothing is cached, when the cached info has an empty group id, or when the
        // entry has expired.
        if (TextUtils.isEmpty(groupInfo != null ? groupInfo.getGroupId() : null) || isDirty(txGroupCode)) {
            ArrayList<String> groupIdList = new ArrayList<String>(1);
            groupIdList.add(txGroupCode);

            V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> resultList) {
                    // When the SDK returns an empty list, the callback gets a GroupInfo carrying
                    // only the id, and nothing is cached.
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setId(txGroupCode);
                    if (resultList != null && resultList.size() > 0) {
                        V2TIMGroupInfoResult result = resultList.get(0);
                        LocalizeHelper.convertTIMGroupInfo(groupInfo, result);
                        groupInfo.setTopChat(ConversationManagerKit.getInstance().isTopConversation(txGroupCode));

                        cacheGroupInfo(txGroupCode, groupInfo);
                    }
                    Log.i(TAG, "loadGroupBaseInfo succeeded, " + groupInfo);
                    TUIKitLog.i(TAG, "loadGroupBaseInfo succeeded, " + groupInfo);
                    if (callBack != null) {
                        callBack.onSuccess(groupInfo);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    // Runs the base callback's error handling before forwarding the code and
                    // message.
                    super.onError(code, desc);
                    if (callBack != null) {
                        callBack.onError(code, desc);
                    }
                }
            });
        } else {
            // Cache hit: hands back the same instance held in the cache, so any change the caller
            // makes also changes the cached entry.
            if (callBack != null) {
                callBack.onSuccess(groupInfo);
            }
        }
    }

    /**
     * Unlike loadGroupBaseInfo, the callback is required here.
     */
    public void loadGroupFullInfo(String txGroupCode, @NonNull V2TIMValueCallback<GroupInfo> callBack) {
        GroupInfo groupInfo = mInfoCache.get(txGroupCode);


        // When nothing is cached the first test is already true, so getMemberInfos() is never
        // called on null. A cached entry with no member list is also refetched.
        if (TextUtils.isEmpty(groupInfo != null ? groupInfo.getGroupId() : null) || groupInfo.getMemberInfos() == null || isDirty(txGroupCode)) {
            ArrayList<String> groupIdList = new ArrayList<String>(1);
            groupIdList.add(txGroupCode);

            V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> resultList) {
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setId(txGroupCode);
                    if (resultList != null && resultList.size() > 0) {
                        V2TIMGroupInfoResult result = resultList.get(0);
                        LocalizeHelper.convertTIMGroupInfo(groupInfo, result);
                        groupInfo.setTopChat(ConversationManagerKit.getInstance().isTopConversation(txGroupCode));

                        cacheGroupInfo(txGroupCode, groupInfo);
                    }
                    // Page 1 writes members into this same object, which is the one just cached. A
                    // later call within the window then finds getMemberInfos() set and returns it
                    // from the cache.
                    loadGroupMemberList(groupInfo, 1, callBack);
                }

                @Override
                public void onError(int code, String desc) {
                    super.onError(code, desc);
                    callBack.onError(code, desc);
                }
            });
        } else {
            callBack.onSuccess(groupInfo);
        }
    }

    /**
     * Loads one page of members from the backend. Page 1 fills the given GroupInfo in place. Any
     * later page returns a new GroupInfo holding only the group id, the next-page marker, the self
     * info and that page's members, so the caller has to merge the pages.
     */
    public void loadGroupMemberList(GroupInfo groupInfo, int nextSeq, V2TIMValueCallback<GroupInfo> callBack) {
        GroupAPI.getGroupMemberList(new QueryMemberBean(groupInfo.getGroupId(), nextSeq), new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {

            @Override
            public void onError(ApiException e) {
                Log.i("=====查看群成员列表=onError==", e.getMessage() + "==");
                callBack.onError(e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> groupListInfo) {

                GroupInfo newData;
                if (nextSeq == 1) {
                    newData = groupInfo;
                } else {
                    newData = new GroupInfo();
                    newData.setGroupId(groupInfo.getGroupId());
                }

                // Next-page value from the response, which callers pass back as nextSeq to
                // continue.
                newData.setNextPage(groupListInfo.next);

                List<LocalMemberInfo> memberList = groupListInfo.data;
                List<ContactItemBean> members = new ArrayList<>();
                if (memberList != null && !memberList.isEmpty()) {
                    // The login user's id marks which member is the current user.
                    String loginUser = TIMManager.getInstance().getLoginUser();
                    for (LocalMemberInfo item : memberList) {
                        ContactItemBean member = LocalizeHelper.convertLocalMemberInfo(item);
                        if (TextUtils.equals(member.getId(), loginUser)) {
                            // The current user is recorded as self and also stays in the list.
                            newData.setSelfInfo(member);
                        }
                        members.add(member);
                    }
                }
                // Replaces the member list rather than appending, so on page 1 any members already
                // in the given object are dropped. Null or empty data gives an empty list.
                newData.setMemberInfos(members);

                TUIKitLog.i(TAG, "loadGroupFullInfo succeeded, " + newData);
                callBack.onSuccess(newData);
            }
        });
    }

    /**
     * Same paging as the method above, except that with skipSelf the current user is still
     * recorded as self but left out of the list.
     */
    public void loadGroupMemberList(GroupInfo groupInfo, int nextSeq,boolean skipSelf, V2TIMValueCallback<GroupInfo> callBack) {
        GroupAPI.getGroupMemberList(new QueryMemberBean(groupInfo.getGroupId(), nextSeq), new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {

            @Override
            public void onError(ApiException e) {
                Log.i("=====查看群成员列表=onError==", e.getMessage() + "==");
                callBack.onError(e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> groupListInfo) {

                GroupInfo newData;
                if (nextSeq == 1) {
                    newData = groupInfo;
                } else {
                    newData = new GroupInfo();
                    newData.setGroupId(groupInfo.getGroupId());
                }

                newData.setNextPage(groupListInfo.next);

                List<LocalMemberInfo> memberList = groupListInfo.data;
                List<ContactItemBean> members = new ArrayList<>();
                if (memberList != null && !memberList.isEmpty()) {
                    String loginUser = TIMManager.getInstance().getLoginUser();
                    for (LocalMemberInfo item : memberList) {
                        ContactItemBean member = LocalizeHelper.convertLocalMemberInfo(item);
                        if (TextUtils.equals(member.getId(), loginUser)) {
                            newData.setSelfInfo(member);
                            if(!skipSelf) {
                                members.add(member);
                            }
                        } else {
                            members.add(member);
                        }
                    }
                }
                newData.setMemberInfos(members);

                TUIKitLog.i(TAG, "loadGroupFullInfo succeeded, " + newData);
                callBack.onSuccess(newData);
            }
        });
    }


    /**
     * Same as the skipSelf variant, except the backend query also carries a keyword.
     */
    public void loadGroupMemberListByKeyword(GroupInfo groupInfo, int nextSeq, boolean skipSelf,String keyword,V2TIMValueCallback<GroupInfo> callBack) {
        GroupAPI.getGroupMemberList(new QueryMemberBean(groupInfo.getGroupId(),keyword, nextSeq), new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {

            @Override
            public void onError(ApiException e) {
                Log.i("=====查看群成员列表=onError==", e.getMessage() + "==");
                callBack.onError(e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> groupListInfo) {

                GroupInfo newData;
                if (nextSeq == 1) {
                    newData = groupInfo;
                } else {
                    newData = new GroupInfo();
                    newData.setGroupId(groupInfo.getGroupId());
                }

                newData.setNextPage(groupListInfo.next);

                List<LocalMemberInfo> memberList = groupListInfo.data;
                List<ContactItemBean> members = new ArrayList<>();
                if (memberList != null && !memberList.isEmpty()) {
                    String loginUser = TIMManager.getInstance().getLoginUser();
                    for (LocalMemberInfo item : memberList) {
                        ContactItemBean member = LocalizeHelper.convertLocalMemberInfo(item);
                        if (TextUtils.equals(member.getId(), loginUser)) {
                            newData.setSelfInfo(member);
                            if(!skipSelf) {
                                members.add(member);
                            }
                        } else {
                            members.add(member);
                        }
                    }
                }
                newData.setMemberInfos(members);

                TUIKitLog.i(TAG, "loadGroupFullInfo succeeded, " + newData);
                callBack.onSuccess(newData);
            }
        });
    }
    /**
     * Reads members straight from the IM SDK instead of the backend, converting each one. Nothing
     * is cached.
     */
    public void loadTIMGroupMembers(String groupId, long count, V2TIMValueCallback<List<ContactItemBean>> callBack) {
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, count,
            new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                @Override
                public void onSuccess(V2TIMGroupMemberInfoResult result) {
                    List<V2TIMGroupMemberFullInfo> memberList = result.getMemberInfoList();
                    List<ContactItemBean> members = new ArrayList<>();
                    for (V2TIMGroupMemberFullInfo member : memberList) {
                        members.add(LocalizeHelper.convertTIMGroupMemberInfo(member));
                    }
                    callBack.onSuccess(members);

                }

                @Override
                public void onError(int code, String desc) {
                    super.onError(code, desc);
                    callBack.onError(code, desc);
                }
            });
    }


    /**
     * 将已缓存的群信息标记为脏数据，强制下次重新拉取
     */
    public void needRefreshCache(String groupId) {
        // Only groups that were cached have a timestamp, and 0 makes isDirty return true. Other
        // groups already count as dirty. The GroupInfo stays in the LRU, so getGroupInfo still
        // returns it.
        if (mCacheTimestamp.containsKey(groupId)) {
            mCacheTimestamp.put(groupId, 0L);
        }
    }
}
