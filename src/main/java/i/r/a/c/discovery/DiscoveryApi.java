/*
 * Sends requests about posts, comments, likes, replies and image uploads as EasyHttp POSTs to
 * paths under "/appdongtai/", each flagged to add an access token and a timestamp. Every method
 * builds its parameters, runs the request, and in an anonymous SimpleCallBack turns the raw
 * response string into a BaseResult, ResultWrapper or ResultsWrapper before handing it to the
 * caller's CallBack. Failures that EasyHttp reports are logged and passed on unchanged. The
 * methods share only the log tag, so no call order is required, and results arrive through the
 * callback rather than as return values.
 */
package i.r.a.c.discovery;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.midaza.timchat.bean.Comment;
import com.midaza.timchat.bean.Dynamic;

/**
 * 发现流程的接口网络请求
 */
public class DiscoveryApi {
    /**
     * The only shared field; every log line in this class uses it, so all of these requests can be
     * filtered together in the log.
     */
    private static final String TAG = "DiscoveryAPI";

    /**
     * 修改动态评论
     * @param dynamicId 动态id
     * @param content 评论内容，
     * @param callBack 回调
     */
    public static void updateComment(int dynamicId, String content, CallBack<BaseResult> callBack) {
        // The keys are the field names the endpoint reads, so renaming one changes what the server
        // receives without any compile error.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dynamicId);
        params.put("neirong", content);

        // The anonymous callback below captures this copy, because an anonymous class may only use
        // final or effectively final locals. The casts around the request chain keep it typed as
        // PostRequest up to execute.
        final CallBack<BaseResult> thiCall = callBack;
        ((PostRequest) EasyHttp.post("/appdongtai/UpdateDongTaiPingLun")
                .params(params)
                .accessToken(true)
                .timeStamp(true))
                .execute(new SimpleCallBack<String>() {
                    // Reached when EasyHttp reports a failure. The ApiException is logged with its
                    // code and handed on as the same object, so the caller sees the original
                    // error.
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        thiCall.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "===onSuccess==" + s + "==");
                        // The raw body goes into BaseResult untouched. This path always calls
                        // onSuccess, whatever status the body carries, so any check of the
                        // server's verdict is left to the caller.
                        BaseResult baseResult = new BaseResult(s);
                        thiCall.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 删除动态
     * @param dynamicId 动态id
     * @param callBack 回调
     */
    public static void deleteDynamic(int dynamicId, CallBack<BaseResult> callBack) {
        // Passes a single key and value straight to params instead of building HttpParams. The key
        // is the lowercase "dongtaiid", unlike "dongtaiId" in the other calls, and it is sent
        // exactly as written.
        final CallBack<BaseResult> thiCall = callBack;
        ((PostRequest) ((PostRequest) EasyHttp.post("/appdongtai/del")
                .params("dongtaiid", dynamicId))
                .accessToken(true)
                .timeStamp(true))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        thiCall.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "===onSuccess==" + s + "==");
                        BaseResult baseResult = new BaseResult(s);
                        thiCall.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 修改动态评论点赞状态
     * @param dynamicId 动态id
     * @param commentId 评论id
     * @param type 点赞类型
     * @param callBack 回调
     */
    public static void updateCommentLike(int dynamicId, int commentId, int type, CallBack<BaseResult> callBack) {
        // The type value is forwarded as given with no range check here, so the values that are
        // allowed are only those the endpoint accepts.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dynamicId);
        params.put("pinglunid", commentId);
        params.put("type", type);

        final CallBack<BaseResult> thiCall = callBack;
        ((PostRequest) EasyHttp.post("/appdongtai/UpdateDongTaiPingLunDianZan")
                .params(params)
                .accessToken(true)
                .timeStamp(true))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        thiCall.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "===onSuccess==" + s + "==");
                        BaseResult baseResult = new BaseResult(s);
                        thiCall.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 修改动态点赞状态
     * @param dynamicId 动态id
     * @param type 点赞类型
     * @param callBack 回调
     */
    public static void updateDynamicLike(int dynamicId, int type, CallBack<BaseResult> callBack) {
        // Same like-toggle shape as updateCommentLike, but without a comment id, so the type
        // applies to the post itself.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dynamicId);
        params.put("type", type);

        final CallBack<BaseResult> thiCall = callBack;
        ((PostRequest) EasyHttp.post("/appdongtai/UpdateDongTaiDianZan")
                .params(params)
                .accessToken(true)
                .timeStamp(true))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        thiCall.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "===onSuccess==" + s + "==");
                        BaseResult baseResult = new BaseResult(s);
                        thiCall.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 发表动态
     * @param params 请求参数
     * @param callBack 回调
     */
    public static void saveDynamic(final HttpParams params, final CallBack<BaseResult> callBack) {
        ((PostRequest) EasyHttp.post("/appdongtai/saveDongTai")
                .params(params)
                .accessToken(true)
                .timeStamp(true))
                .execute(new SimpleCallBack<String>() {
                    // No local copy is made here, because callBack is declared final and the
                    // anonymous class can use it directly. The caller fills params, and this
                    // method adds no keys of its own.
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "===onSuccess==" + s + "==");
                        BaseResult baseResult = new BaseResult(s);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 回复动态的某条评论
     * @param commentId 评论id
     * @param message 回复的内容
     * @param callBack 回调
     */
    public static void replyComment(int commentId, String message, CallBack<BaseResult> callBack) {
        // Identifies the target only by comment id, with no post id, and sends the text under
        // "message" rather than the "neirong" key that updateComment uses.
        HttpParams params = new HttpParams();
        params.put("pinglunid", commentId);
        params.put("message", message);

        final CallBack<BaseResult> thiCall = callBack;
        ((PostRequest) EasyHttp.post("/appdongtai/pingLunHuiFu")
                .params(params)
                .accessToken(true)
                .timeStamp(true))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        thiCall.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "===onSuccess==" + s + "==");
                        BaseResult baseResult = new BaseResult(s);
                        thiCall.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 获取动态评论
     * @param dynamicId 动态id
     * @param pageNo 页码
     * @param callBack 回调
     */
    public static void getComments(int dynamicId, int pageNo, CallBack<ResultsWrapper<Comment>> callBack) {
        // Returns a ResultsWrapper of Comment items, a list-style wrapper, rather than the
        // BaseResult that the write calls return.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dynamicId);
        params.put("pageNo", pageNo);

        final CallBack<ResultsWrapper<Comment>> thiCall = callBack;
        ((PostRequest) EasyHttp.post("/appdongtai/getDongtaiPingLun")
                .params(params)
                .accessToken(true)
                .timeStamp(true))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        thiCall.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "===onSuccess==" + s + "==");
                        // The empty braces create an anonymous subclass, which keeps Comment in
                        // its generic superclass at runtime. A plain instantiation would lose the
                        // type argument to erasure before obtain parses the body.
                        ResultsWrapper<Comment> results = new ResultsWrapper<Comment>(){}.obtain(s);
                        thiCall.onSuccess(results);
                    }
                });
    }

    /**
     * 动态详情
     * @param dynamicId 动态id
     * @param callBack 回调
     */
    public static void getDynamicDetail(int dynamicId, CallBack<ResultWrapper<Dynamic>> callBack) {
        // Like deleteDynamic, this sends one key directly, but here it is the camel-case
        // "dongtaiId". A single Dynamic is parsed into ResultWrapper rather than ResultsWrapper.
        final CallBack<ResultWrapper<Dynamic>> thiCall = callBack;
        ((PostRequest) ((PostRequest) EasyHttp.post("/appdongtai/getDongtaiDetail")
                .params("dongtaiId", dynamicId))
                .accessToken(true)
                .timeStamp(true))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        thiCall.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "===onSuccess==" + s + "==");
                        // Uses the same anonymous-subclass idiom so that obtain can see Dynamic as
                        // the element type.
                        ResultWrapper<Dynamic> result = new ResultWrapper<Dynamic>(){}.obtain(s);
                        thiCall.onSuccess(result);
                    }
                });
    }

    /**
     * 个人动态列表
     *
     * @param pageNo 第n页
     * @param callBack 回调
     */
    public static void getDynamicList(int pageNo, CallBack<ResultsWrapper<Dynamic>> callBack) {
        // This list and the other user's list are the only two methods that check the server's
        // success flag before calling back.
        final CallBack<ResultsWrapper<Dynamic>> thiCall = callBack;
        ((PostRequest) EasyHttp.post("/appdongtai/list")
                .params("pageNo", String.valueOf(pageNo))
                .accessToken(true)
                .timeStamp(true))
                .execute(new SimpleCallBack<String>() {
                    // pageNo goes out as decimal text through String.valueOf, so page 3 becomes
                    // "3". The other paged calls put the int into HttpParams directly.
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "个人动态列表===onError== code = " + e.getCode() + "==" + e);
                        thiCall.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "个人动态列表===onSuccess==" + s + "==");
                        ResultsWrapper<Dynamic> results = new ResultsWrapper<Dynamic>(){}.obtain(s);
                        // When isSuccess() is false, the caller's onError receives failureCause()
                        // in place of the parsed list. This means onSuccess only ever sees a
                        // successful wrapper for this endpoint.
                        if(results.isSuccess()) {
                            thiCall.onSuccess(results);
                        } else {
                            thiCall.onError(results.failureCause());
                        }
                    }
                });
    }

    /**
     * 动态评论回复
     * @param dynamicId 动态id
     * @param commentId 评论id
     * @param pageNo 页码
     * @param callBack 回调
     */
    public static void getCommentReplies(int dynamicId, int commentId, int pageNo, CallBack<ResultsWrapper<Comment>> callBack) {
        // Needs both the post id and the comment id whose replies are wanted. The replies come
        // back as Comment items and are parsed the same way as in getComments.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dynamicId);
        params.put("pageNo", pageNo);
        params.put("pinglunid", commentId);

        final CallBack<ResultsWrapper<Comment>> thiCall = callBack;
        ((PostRequest) EasyHttp.post("/appdongtai/getDongtaiPingLunHuiFu")
                .params(params)
                .accessToken(true)
                .timeStamp(true))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        thiCall.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "===onSuccess==" + s + "==");
                        ResultsWrapper<Comment> results = new ResultsWrapper<Comment>(){}.obtain(s);
                        thiCall.onSuccess(results);
                    }
                });
    }

    /**
     * 拉取他人的动态列表
     * @param userId 某个用户的id
     * @param pageNo 第几页
     * @param callBack 回调
     */
    public static void getOtherDynamicList(String userId, int pageNo, CallBack<ResultsWrapper<Dynamic>> callBack) {
        // Unlike the int ids elsewhere, the user id is a String and is sent under the lowercase
        // key "userid".
        HttpParams params = new HttpParams();
        params.put("pageNo", pageNo);
        params.put("userid", userId);

        final CallBack<ResultsWrapper<Dynamic>> thiCall = callBack;
        ((PostRequest) EasyHttp.post("/appdongtai/taList")
                .params(params)
                .accessToken(true)
                .timeStamp(true))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "他人动态列表===onError== code = " + e.getCode() + "==" + e);
                        thiCall.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "他人动态列表===onSuccess==" + s + "==");
                        ResultsWrapper<Dynamic> results = new ResultsWrapper<Dynamic>(){}.obtain(s);
                        // Applies the same success check as getDynamicList: a body that the
                        // wrapper marks as unsuccessful is routed to onError with its
                        // failureCause().
                        if(results.isSuccess()) {
                            thiCall.onSuccess(results);
                        } else {
                            thiCall.onError(results.failureCause());
                        }
                    }
                });
    }

    /**
     * 上传图片多张
     * @param params 参数
     * @param callBack 回调
     */
    public static void uploadMultipleImages(HttpParams params, CallBack<BaseResult> callBack) {
        // The caller supplies the images and any other fields in params. This method adds only the
        // token and timestamp flags.
        final CallBack<BaseResult> thiCall = callBack;
        ((PostRequest) EasyHttp.post("/appdongtai/uploadImgDuo")
                .params(params)
                .accessToken(true)
                .timeStamp(true))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=uploadMultipleImage==onError== code = " + e.getCode() + "==" + e);
                        thiCall.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "=uploadMultipleImage==onSuccess==" + s + "==");
                        // Unlike the other calls, this passes "urllist" along with the body to the
                        // two-argument BaseResult constructor.
                        BaseResult baseResult = new BaseResult("urllist", s);
                        thiCall.onSuccess(baseResult);
                    }
                });
    }

}
