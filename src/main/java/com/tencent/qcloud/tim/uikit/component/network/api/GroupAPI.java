/*
 * Wraps the backend's group-management endpoints, plus one IM SDK member lookup, in static methods
 * that each report to a caller's CallBack. Each HTTP method fills an HttpParams with form fields,
 * posts it through EasyHttp with the access token and timestamp options on, and handles the raw
 * reply in an anonymous SimpleCallBack. That handler parses the reply into BaseResult,
 * ResultWrapper or ResultsWrapper, logs it and forwards it. Some methods turn a non-success result
 * into onError via failureCause(); others pass every parsed result to onSuccess for the caller to
 * check. No state is shared beyond the log tag, so calls need no order.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupAPI {
    /**
     * Log tag used by every Log.w and Log.i call in this class, including the IM SDK lookup.
     */
    private static final String TAG = "GroupAPI";

    /**
     * Posts one user id to the member-add endpoint. A transport error shows the generic add-failed
     * toast and goes to onError. A parsed reply goes to onSuccess only when isSuccess() holds,
     * otherwise to onError with failureCause().
     */
    public static void addMembersToGroup(String groupId, String requestUid, CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        // The field named "1" is set to the current time in milliseconds. Most methods here send
        // it, but checkGroupState, modifyGroupAuthority and requestInviterInfo do not, and
        // uploadGroupAvatar sends only what its caller put in.
        p.put("1", System.currentTimeMillis());
        p.put("qunid", groupId);
        p.put("userid", requestUid);
        // Every EasyHttp post in this class enables both accessToken and timeStamp; what those add
        // to the request is decided inside EasyHttp.
        EasyHttp.post("/appqunchengyuan/tianjia").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "addMembersToGroup添加群成员===onError====", e);
                ToastUtil.toastShortMessage(R.string.hint_group_add_member_failed);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                Log.i(TAG, "addMembersToGroup添加群成员===onSuccess===" + s + "\n 解密后数据：" + ret.data_json);
                // The server's msg is toasted before the success check, so the user sees it
                // whether the add succeeded or failed.
                ToastUtil.toastShortMessage(ret.msg);
                if (ret.isSuccess()) {
                    callBack.onSuccess(ret);
                } else {
                    callBack.onError(ret.failureCause());
                }
            }
        });
    }

    /**
     * Sends the requested role value as "shenfen" for one member, unchanged.
     */
    public static void addOrRevokeAdmin(String groupId, String userId, String state, CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("qunid", groupId);
        p.put("shenfen", state);
        p.put("userid", userId);
        EasyHttp.post("/appqun/updateshenfen").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "addOrRevokeAdmin===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                Log.i(TAG, "addOrRevokeAdmin===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                // The parsed result reaches onSuccess even when the server reports failure, so
                // callers must test isSuccess() themselves; only transport errors reach onError.
                callBack.onSuccess(ret);
            }
        });
    }

    /**
     * 检测群状态
     */
    public static void checkGroupState(String groupId, CallBack<BaseResult> callBack) {
        // Sends only the group id, without the time field.
        HttpParams p = new HttpParams();
        p.put("qunid", groupId);
        EasyHttp.post("/appqun/jianCe").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "checkGroupState===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // BaseResult is built with the "state" key. The log line casts ret.data to String,
                // so the reply's data must be a string or null here.
                BaseResult ret = new BaseResult("state", s);
                String logInfo = new StringBuilder("checkGroupState===onSuccess==").append(s)
                    .append("==\n 解密后数据：").append(ret.data_json).append("\n limit_str: ").append((String) ret.data).toString();
                Log.i(TAG, logInfo);
                // Non-success replies are turned into onError with failureCause(), so the caller's
                // onSuccess only ever sees a successful result.
                if (ret.isSuccess()) {
                    callBack.onSuccess(ret);
                } else {
                    callBack.onError(ret.failureCause());
                }
            }
        });
    }

    /**
     * Creates a group from a friend id sent as "haoyouid". On success the caller receives only the
     * typed CreateGroupResult payload.
     */
    public static void createGroup(String haoyouId, CallBack<CreateGroupResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("haoyouid", haoyouId);
        EasyHttp.post("/appqun/chuangjian").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "createGroup===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // The trailing braces create an anonymous subclass, which keeps CreateGroupResult
                // in its generic superclass signature, where reflection can read it. A plain
                // instance would lose that type argument to erasure.
                ResultWrapper<CreateGroupResult> ret = new ResultWrapper<CreateGroupResult>() {
                }.obtain(s);
                Log.i(TAG, "createGroup===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                if (ret.isSuccess()) {
                    // Only ret.data is passed on, so a successful create never exposes msg or
                    // data_json to the caller.
                    callBack.onSuccess(ret.data);
                } else {
                    callBack.onError(ret.failureCause());
                }
            }
        });
    }

    /**
     * requestUids goes into a single "userid" field as one string. This method does no splitting
     * or joining, so any multi-id format is the caller's to build.
     */
    public static void deleteMembers(String groupId, String requestUids, CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("qunid", groupId);
        p.put("userid", requestUids);
        EasyHttp.post("/appqun/quntiren").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "deleteMembers=====删除群成员=onError====", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                Log.i(TAG, "deleteMembers=====删除群成员===onSuccess: " + s + "\n 解密后数据：" + ret.data_json);
                // No success check: a server-side refusal still arrives in onSuccess with its msg.
                callBack.onSuccess(ret);
            }
        });
    }

    /**
     * 解散群
     */
    public static void dissolveGroup(String groupId, CallBack<BaseResult> callBack) {
        // Dissolves the group by id and uses the same success split as quitGroup.
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("qunid", groupId);
        EasyHttp.post("/appqun/jieSanQun").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "dissolveGroup===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                Log.i(TAG, "dissolveGroup===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                // A reply with isSuccess() false becomes onError via failureCause(), so onSuccess
                // means the server accepted the dissolve.
                if (ret.isSuccess()) {
                    callBack.onSuccess(ret);
                } else {
                    callBack.onError(ret.failureCause());
                }
            }
        });
    }

    /**
     * Asks the IM SDK rather than the backend for one member's full info, by wrapping userId in a
     * one-element list.
     */
    public static void getGroupMemberData(String groupId, String userId,
                                          final CallBack<V2TIMGroupMemberFullInfo> callBack) {
        List<String> uidList = new ArrayList<>();
        uidList.add(userId);
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, uidList,
            new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
                @Override
                public void onError(int code, String desc) {
                    super.onError(code, desc);
                    // SDK failures are converted into an ApiException that carries the SDK's code
                    // and its desc as the message, so callers handle them like HTTP errors.
                    callBack.onError(new ApiException(new Throwable(desc), code));
                }

                @Override
                public void onSuccess(List<V2TIMGroupMemberFullInfo> callBackList) {
                    if (callBackList.isEmpty()) {
                        // An empty result is reported with code -1 and a message naming the
                        // missing user id.
                        callBack.onError(new ApiException(new Throwable("member not found: " + userId), -1));
                        return;
                    }
                    Log.i(TAG, "getGroupMemberData=======onSuccess=== 群账号: " + groupId
                        + "    list.size = " + callBackList.size()
                        + "\n" + callBackList.get(0).toString());
                    // Only one id was requested, so only element 0 is passed on. An empty list
                    // goes to onError above instead.
                    callBack.onSuccess(callBackList.get(0));
                }
            });
    }

    /**
     * 获取群成员列表
     */
    public static void getGroupMemberList(QueryMemberBean bean,
                                          CallBack<ResultsWrapper<LocalMemberInfo>> callBack) {
        // keyword and role are added only when non-null, so an unfiltered query omits those fields
        // entirely. For example, with role null and keyword "ab", the request carries 1,
        // nichengorcode, pageNo and qunid.
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        if (bean.keyword != null) p.put("nichengorcode", bean.keyword);
        // pageNo is sent as given; no range or base adjustment happens here.
        p.put("pageNo", bean.pageNo);
        p.put("qunid", bean.groupId);
        if (bean.role != null) p.put("shenfen", bean.role);
        EasyHttp.post("/appqunchengyuan/list").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "getGroupMemberList===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // Parsed as a paged list wrapper of LocalMemberInfo; the anonymous subclass again
                // keeps the element type readable at runtime.
                ResultsWrapper<LocalMemberInfo> ret = new ResultsWrapper<LocalMemberInfo>() {
                }.obtain(s);
                Log.i(TAG, new StringBuilder("getGroupMemberList===onSuccess====\n 解密后数据：")
                    .append(ret.data_json).append(" \n s: ").append(s).toString());
                // The wrapper goes to onSuccess without an isSuccess() check, so a failed query
                // still arrives there.
                callBack.onSuccess(ret);
            }
        });
    }

    /**
     * Fetches the group's QR code data. The whole BaseResult is handed over on success, and the
     * caller reads the payload from it.
     */
    public static void getGroupQRCode(String groupId, CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("qunid", groupId);
        EasyHttp.post("/appqun/qunerweima").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "getGroupQRCode===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                Log.i(TAG, "getGroupQRCode===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                // A non-success reply goes to onError with failureCause() instead.
                if (ret.isSuccess()) {
                    callBack.onSuccess(ret);
                } else {
                    callBack.onError(ret.failureCause());
                }
            }
        });
    }

    /**
     * 获取好友列表，排除已加入群的好友
     */
    public static void getInviteMemberList(String groupId, int page,
                                           CallBack<ResultsWrapper<GroupInviteMemberData>> callBack) {
        // The page number is sent as pageNo unchanged, with no range check.
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("pageNo", page);
        p.put("qunid", groupId);
        EasyHttp.post("/appqunchengyuan/haoyounotqun").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "getInviteMemberList===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                ResultsWrapper<GroupInviteMemberData> ret = new ResultsWrapper<GroupInviteMemberData>() {
                }.obtain(s);
                Log.i(TAG, "getInviteMemberList===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                // Passed on unchecked; callers inspect the wrapper for success and for the list.
                callBack.onSuccess(ret);
            }
        });
    }

    /**
     * 获取退出群聊天成员列表
     */
    public static void getQuitGroupList(String groupId, int page,
                                        CallBack<ResultsWrapper<QuitListData>> callBack) {
        // Same shape as getInviteMemberList: group id plus page, with pageNo forwarded as given.
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("qunid", groupId);
        p.put("pageNo", page);
        EasyHttp.post("/appqunchengyuan/dellist").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "getQuitGroupList===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                ResultsWrapper<QuitListData> ret = new ResultsWrapper<QuitListData>() {
                }.obtain(s);
                Log.i(TAG, "getQuitGroupList===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                // No success check; a server refusal still arrives in onSuccess.
                callBack.onSuccess(ret);
            }
        });
    }

    /**
     * Sends the reporting user's id, the group id and the free-text reason as "report".
     */
    public static void groupReport(String userId, String groupId, String reason, CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("userid", userId);
        p.put("qunid", groupId);
        p.put("report", reason);
        EasyHttp.post("/appreport/saveReport").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "groupReport===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                Log.i(TAG, "groupReport===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                // The result is forwarded whatever isSuccess() says.
                callBack.onSuccess(ret);
            }
        });
    }

    /**
     * 邀请好友成员加群
     *
     * @param groupId 群id
     * @param id      被邀请人的id
     */
    public static void inviteMembersToGroup(String groupId, String id, CallBack<BaseResult> callBack) {
        // Uses the same toast and success-split handling as addMembersToGroup, but against the
        // invite endpoint.
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("qunid", groupId);
        p.put("userid", id);
        EasyHttp.post("/appqunchengyuan/yaoQingQunChengYuan").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "添加群成员===onError====", e);
                ToastUtil.toastShortMessage(R.string.hint_group_add_member_failed);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                // Logs the BaseResult through string concatenation instead of printing the raw
                // reply and data_json as the other methods do.
                Log.i(TAG, "添加群成员===onSuccess: " + ret);
                // The server msg is toasted before the success check, so it shows on both
                // outcomes.
                ToastUtil.toastShortMessage(ret.msg);
                if (ret.isSuccess()) {
                    callBack.onSuccess(ret);
                } else {
                    callBack.onError(ret.failureCause());
                }
            }
        });
    }

    // 修改群加群模式
    public static void modifyAddFriendsState(String groupId, boolean isEnable, CallBack<String> callBack) {
        // A call with isEnable true sends "1"; a call with false sends "2".
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("qunid", groupId);
        String state = isEnable ? "1" : "2";
        p.put("state", state);
        EasyHttp.post("/appqun/updateTianJiaState").params(p)
            .accessToken(true).timeStamp(true).execute(callBack);
    }

    /**
     * 修改群权限设置
     *
     * @param leixing 权限类型
     * @param isAllow 是否允许
     */
    public static void modifyGroupAuthority(String groupId, int leixing, int isAllow, CallBack<BaseResult> callBack) {
        // Sends leixing and isAllow as plain ints, without the time field.
        HttpParams p = new HttpParams();
        p.put("qunid", groupId);
        p.put("leixing", leixing);
        p.put("isallow", isAllow);
        EasyHttp.post("/appqun/allowUserUpdateMessage").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "modifyGroupAuthority===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                Log.i(TAG, "modifyGroupAuthority===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                // Passed to onSuccess regardless of isSuccess().
                callBack.onSuccess(ret);
            }
        });
    }

    /**
     * 修改群信息
     */
    public static void modifyGroupInfo(String groupId,
                                       Map<String, String> data, CallBack<BaseResult> callBack) {
        // Every entry of data is added after qunid and the time field, with the map's keys used as
        // form field names as they are.
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("qunid", groupId);
        p.put(data);
        EasyHttp.post("/appqun/updateMessage").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "modifyGroupInfo===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                Log.i(TAG, "modifyGroupInfo===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                // Forwarded unchecked; callers test isSuccess() themselves.
                callBack.onSuccess(ret);
            }
        });
    }

    /**
     * 修改群成员名片
     * groupId 群id
     * mingpian 名片
     */
    public static void modifyGroupNameCard(String groupId, String mingpian, CallBack<BaseResult> callBack) {
        // Sends the new card text as "qunmingpian". No user id is sent, so the target member is
        // not chosen by this request's fields.
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("qunid", groupId);
        p.put("qunmingpian", mingpian);
        EasyHttp.post("/appqunchengyuan/updateQunMingPian").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "modifyGroupNameCard===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                Log.i(TAG, "modifyGroupNameCard===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                // The result is forwarded unchecked.
                callBack.onSuccess(ret);
            }
        });
    }

    /**
     * 修改群邀请状态
     */
    public static void modifyInvitingState(String groupId, boolean isEnable, CallBack<String> callBack) {
        // Applies the same boolean mapping as modifyAddFriendsState: true sends "1", false sends
        // "2".
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("qunid", groupId);
        String yaoqingstate = isEnable ? "1" : "2";
        p.put("yaoqingstate", yaoqingstate);
        EasyHttp.post("/appqun/updateYaoQingState").params(p)
            .accessToken(true).timeStamp(true).execute(callBack);
    }

    // 修改群禁言状态
    public static void modifyTalkingState(String groupId, boolean isEnable, CallBack<String> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        // True sends "1" and false sends "2"; the caller's callback again gets the raw reply.
        String jinyan = isEnable ? "1" : "2";
        p.put("jinyan", jinyan);
        p.put("qunid", groupId);
        EasyHttp.post("/appqun/jinyan").params(p)
            .accessToken(true).timeStamp(true).execute(callBack);
    }

    /**
     * isMute is sent as "jinyan" exactly as the int passed. This differs from modifyTalkingState,
     * which maps a boolean to "1" or "2", so callers must supply the server's own value.
     */
    public static void muteMember(String textIMGroupId, String userId, int isMute, CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("jinyan", isMute);
        p.put("qunid", textIMGroupId);
        p.put("userid", userId);
        EasyHttp.post("/appqun/onlyjinyan").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "muteMember===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                Log.i(TAG, "muteMember===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                // The result is forwarded unchecked.
                callBack.onSuccess(ret);
            }
        });
    }

    /**
     * 退出群
     *
     * @param groupId 群ID
     */
    public static void quitGroup(String groupId, CallBack<BaseResult> callBack) {
        // Leaves the group by id.
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("qunid", groupId);
        EasyHttp.post("/appqun/tuiqun").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "quitGroup===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                Log.i(TAG, "quitGroup===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                // Non-success replies become onError with failureCause(), so onSuccess means the
                // server accepted the quit.
                if (ret.isSuccess()) {
                    callBack.onSuccess(ret);
                } else {
                    callBack.onError(ret.failureCause());
                }
            }
        });
    }

    /**
     * 获取群邀请人信息
     */
    public static void requestInviterInfo(String textIMGroupId, String userId,
                                          CallBack<InviterInfo> callBack) {
        // Identifies the group and user by the ids sent as "quntxcode" and "tengxuncode", with no
        // time field.
        HttpParams p = new HttpParams();
        p.put("quntxcode", textIMGroupId);
        p.put("tengxuncode", userId);
        EasyHttp.post("/appqunchengyuan/qunYaoQingInFo").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "requestInviterInfo===onError====", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // ResultWrapper is built with the "user" key and a type token for InviterInfo.
                ResultWrapper<InviterInfo> ret = new ResultWrapper<InviterInfo>("user") {
                }.obtain(s);
                String logInfo = new StringBuilder("requestInviterInfo===onSuccess===").append(s)
                    .append("\n 解密后数据：").append(ret.data_json).append("\n limit_str: ").append("" + ret.data).toString();
                Log.i(TAG, logInfo);
                // Success needs both isSuccess() and a non-null payload. A successful reply
                // without inviter data still goes to onError via failureCause().
                if (ret.isSuccess() && ret.data != null) {
                    callBack.onSuccess(ret.data);
                } else {
                    callBack.onError(ret.failureCause());
                }
            }
        });
    }

    /**
     * 转让群主
     *
     * @param groupId 群ID
     */
    public static void transferOwnership(String groupId, String newOwnerId, CallBack<BaseResult> callBack) {
        // The new owner's id is sent as "haoyouid" alongside the group id.
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("haoyouid", newOwnerId);
        p.put("qunid", groupId);
        EasyHttp.post("/appqun/zhuanrang").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "transferOwnership===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult ret = new BaseResult(s);
                Log.i(TAG, "transferOwnership===onSuccess==" + s + "==\n 解密后数据：" + ret.data_json);
                // The result reaches onSuccess whether or not the transfer succeeded, so callers
                // must check isSuccess().
                callBack.onSuccess(ret);
            }
        });
    }

    /**
     * The caller builds every field, including the group id and image data. Nothing is added here,
     * not even the time field.
     */
    public static void uploadGroupAvatar(HttpParams p, CallBack<BaseResult> callBack) {
        EasyHttp.post("/appqun/updateQunPic").params(p)
            .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "uploadGroupAvatar===onError== code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // BaseResult is built with the "pic" key, and the log casts ret.data to String, so
                // the reply's data must be a string or null.
                BaseResult ret = new BaseResult("pic", s);
                Log.i(TAG, new StringBuilder("uploadGroupAvatar===onSuccess==").append(s)
                    .append("==\n 解密后数据：").append(ret.data_json).append("\n limit_str: ")
                    .append((String) ret.data).toString());
                // The result is forwarded without an isSuccess() check.
                callBack.onSuccess(ret);
            }
        });
    }
}
