/*
 * Friend operations: four calls post to "/apphaoyou/..." server endpoints through EasyHttp, and
 * one asks the IM SDK's friendship manager for the friend list from a task given to
 * ThreadHelper.INST. Each HTTP method fills its parameters, turns on the request's accessToken and
 * timeStamp options, and hands the response string to a SimpleCallBack that logs it, parses it
 * into a result object and forwards it to the caller's CallBack. The class holds no state; every
 * method is static and returns at once, so results arrive only through the callback.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendAPI {
    private static final String TAG = "FriendAPI";

    /**
     * 查询好友信息
     */
    public static void getFriendInfo(String userId, CallBack<ResultWrapper<LocalUserInfo>> callBack) {
        // The friend is looked up by the id sent under "haoyouid"; no timestamp key "1" is added
        // here, unlike the other HTTP calls in this class.
        PostRequest postRequest = EasyHttp.post("/apphaoyou/get");
        postRequest.params("haoyouid", userId);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Transport and library errors go to the caller unchanged, carrying the same
                // ApiException and code.
                Log.w(TAG, "getFriendInfo===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                // The empty braces make an anonymous subclass, so the type argument LocalUserInfo
                // stays in its generic superclass where reflection can read it, which a plain
                // instance would not carry; "haoyou" is passed to the constructor as the wrapper's
                // key.
                ResultWrapper<LocalUserInfo> wrapper = new ResultWrapper<LocalUserInfo>("haoyou") {
                }.obtain(result);
                Log.i(TAG, "getFriendInfo===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json + "\n limit_str: " + wrapper.data);

                // isFriend is set only when the payload parsed to an object, and it is true only
                // for the exact string "1": "0", any other text or a missing value give false, and
                // writing "1".equals(info) means a null info gives false instead of throwing.
                if (wrapper.data != null) {
                    String info = wrapper.getCustomInfo("shifouhaoyou");
                    wrapper.data.isFriend = "1".equals(info);
                }
                // No success check is made here, so the wrapper reaches onSuccess even when data
                // is null and the caller must handle that case.
                callBack.onSuccess(wrapper);
            }
        });
    }

    /**
     * 静默加载好友列表
     */
    public static void loadFriendListDataAsync() {
        TUIKitLog.i(TAG, "loadFriendListDataAsync");
        // The SDK request is started from the ThreadHelper.INST task rather than the calling
        // thread; the method takes no callback and returns nothing.
        ThreadHelper.INST.execute(() -> {
            V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
                @Override
                public void onError(int code, String desc) {
                    super.onError(code, desc);
                    Throwable throwable = new Throwable();
                    new ApiException(throwable, code).setDisplayMessage(desc);
                }

                @Override
                public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                    // A null list from the SDK is replaced by an empty one, so the size logged
                    // below is 0 instead of a NullPointerException; the list itself is only
                    // logged, not stored.
                    v2TIMFriendInfos = v2TIMFriendInfos == null ? new ArrayList<>() : v2TIMFriendInfos;
                    TUIKitLog.i(TAG, "loadFriendListDataAsync->getFriendList:" + v2TIMFriendInfos.size());
                }
            });
        });
    }

    /**
     * 删除好友
     */
    public static void deleteFriend(String friendId, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // Key "1" carries the current time in milliseconds, so calls made at different moments
        // send different parameter sets.
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", friendId);

        PostRequest postRequest = EasyHttp.post("/apphaoyou/del");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                BaseResult wrapper = new BaseResult(result);
                Log.i(TAG, "===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                // A server-reported failure is turned into onError with wrapper.failureCause(), so
                // the caller's onSuccess only sees results for which isSuccess() holds.
                if (wrapper.isSuccess()) {
                    callBack.onSuccess(wrapper);
                } else {
                    callBack.onError(wrapper.failureCause());
                }
            }
        });
    }

    /**
     * 修改备注
     */
    public static void modifyRemark(String friendId, String remark, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // The remark is sent as given under "beizhu", with no length or empty check here.
        params.put("beizhu", remark);
        params.put("haoyouid", friendId);

        PostRequest postRequest = EasyHttp.post("/apphaoyou/updatebeizhu");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                BaseResult wrapper = new BaseResult(result);
                Log.i(TAG, "===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                // Same split as deleteFriend: only results that pass isSuccess() reach onSuccess.
                if (wrapper.isSuccess()) {
                    callBack.onSuccess(wrapper);
                } else {
                    callBack.onError(wrapper.failureCause());
                }
            }
        });
    }

    /**
     * 设置免打扰
     */
    public static void muteFriend(String user, int state, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", user);
        // state is sent as the int given, with no check of its range here.
        params.put("state", state);
        PostRequest postRequest = EasyHttp.post("/apphaoyou/updatexiaoximiandarao");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                BaseResult wrapper = new BaseResult(result);
                Log.i(TAG, "===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                // As in the other write calls, a failed server result is routed to onError via
                // failureCause().
                if (wrapper.isSuccess()) {
                    callBack.onSuccess(wrapper);
                } else {
                    callBack.onError(wrapper.failureCause());
                }
            }
        });
    }


}
