package com.tencent.qcloud.tim.uikit.component.network.datasource;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;

import java.util.function.Function;

/**
 * Friend requests and requests to join a group: sending one, the pages of those sent to the
 * signed-in user (or to the groups they own), marking one read, accepting or refusing it. A reply
 * the server marks as failed goes to onError.
 */
public class ApplyDataSource {
    private static final String TAG = "ApplyDataSource";
    /** The state a request is dealt to: 2 accepted, 3 refused. */
    private static final int STATE_ACCEPTED = 2;
    private static final int STATE_REFUSED = 3;

    /** Asks the user (their user id on the server) to be friends, with a note. */
    public void submitFriendApply(String userId, String message, CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("haoyouid", userId);
        p.put("message", message);
        // BaseResult has no key here, so data is the whole decoded text.
        post("/apphaoyou/shenQing", p, BaseResult::new, callBack);
    }

    /** Asks to join the group (its id on the server), with a note. */
    public void submitGroupApply(String groupId, String message, CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("qunid", groupId);
        p.put("message", message);
        post("/appqun/shenQing", p, BaseResult::new, callBack);
    }

    public void requestFriendApplyList(int page, CallBack<ResultsWrapper<ApplyData>> callBack) {
        // An empty keyword makes pageParams leave the filter out.
        searchFriendApplyList("", page, callBack);
    }

    /** The friend requests whose sender's nickname contains the keyword or whose code is it. */
    public void searchFriendApplyList(String keyword, int page, CallBack<ResultsWrapper<ApplyData>> callBack) {
        post("/apphaoyou/shenQingList", pageParams(keyword, page), ApplyDataSource::applyPage, callBack);
    }

    public void requestGroupApplyList(int page, String keyword, CallBack<ResultsWrapper<ApplyData>> callBack) {
        post("/appqun/shenQingList", pageParams(keyword, page), ApplyDataSource::applyPage, callBack);
    }

    public void readFriendApply(String id) {
        read("/apphaoyou/shenQingYiDu", id);
    }

    public void readGroupApply(String id) {
        read("/appqun/shenQingYiDu", id);
    }

    public void dealFriendApply(String id, boolean agree, CallBack<BaseResult> callBack) {
        deal("/apphaoyou/shenQingChuLi", id, agree, callBack);
    }

    public void dealGroupApply(String id, boolean agree, CallBack<BaseResult> callBack) {
        deal("/appqun/shenQingChuLi", id, agree, callBack);
    }

    private static HttpParams pageParams(String keyword, int page) {
        HttpParams p = new HttpParams();
        p.put("pageNo", page);
        // Null or empty: no filter is sent.
        if (!TextUtils.isEmpty(keyword)) {
            p.put("nichengorcode", keyword);
        }
        return p;
    }

    private static void deal(String path, String id, boolean agree, CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("id", id);
        // Any value of agree sends one of the two codes, never another.
        p.put("state", agree ? STATE_ACCEPTED : STATE_REFUSED);
        post(path, p, BaseResult::new, callBack);
    }

    /** Nobody waits for the result. */
    private static void read(String path, String id) {
        HttpParams p = new HttpParams();
        p.put("id", id);
        post(path, p, BaseResult::new, null);
    }

    private static ResultsWrapper<ApplyData> applyPage(String s) {
        // The anonymous subclass lets typeArgument find ApplyData at runtime.
        return new ResultsWrapper<ApplyData>() {
        }.obtain(s);
    }

    private static <R extends ResultWrapper<?>> void post(String path, HttpParams p, Function<String, R> parser, CallBack<R> callBack) {
        // Put on every request under key "1", replacing any value the caller set.
        p.put("1", System.currentTimeMillis());
        EasyHttp.post(path).params(p)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, path + "===onError== code = " + e.getCode(), e);
                if (callBack != null) {
                    callBack.onError(e);
                }
            }

            @Override
            public void onSuccess(String s) {
                // obtain never throws, so a reply that cannot be read still arrives here as a
                // failed result.
                R result = parser.apply(s);
                Log.i(TAG, path + "===onSuccess==" + result.data_json);
                // With no callback, the reply is only logged, success or not.
                if (callBack == null) {
                    return;
                }
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                } else {
                    // An HTTP success whose code is not 200 goes to onError, so callers need one
                    // failure path.
                    callBack.onError(result.failureCause());
                }
            }
        });
    }
}
