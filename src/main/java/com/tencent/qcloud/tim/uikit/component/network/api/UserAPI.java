/*
 * Wraps the app's user-account HTTP endpoints and a few IM SDK friend and profile lookups behind
 * static methods that report back through callbacks. The HTTP methods all follow one pattern: fill
 * an HttpParams form, post it to a fixed path through EasyHttp with accessToken(true) and
 * timeStamp(true), then parse the raw response string into a BaseResult or ResultWrapper on
 * success. On transport failure, each HTTP method logs the ApiException and passes it unchanged to
 * the caller's onError. The IM methods call V2TIMManager, keep only the first entry of the
 * returned list, and turn an empty or missing entry into onError(-1, ""). The class holds no
 * state, so its methods can be called in any order.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.bean.PhoneUserDto;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserAPI {
    /**
     * Log tag shared by every method here, including the lines written through TUIKitLog.
     */
    private static final String TAG = "UserAPI";

    /**
     * Asks the IM friendship manager about one user and reduces the answer to a single boolean for
     * the caller, whose onError is never called.
     */
    public static void checkFriend(@NonNull String userId, @NonNull final SingleCallBack<Boolean> callBack) {
        // check type 2: both directions; result type 3: mutual friends
        V2TIMManager.getFriendshipManager().checkFriend(Collections.singletonList(userId), 2,
                new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
                    // An SDK failure is reported as "not a friend" rather than as an error, so
                    // callers cannot tell a failed lookup from a negative result.
                    @Override
                    public void onError(int code, String desc) {
                        super.onError(code, desc);
                        callBack.onSuccess(false);
                    }

                    @Override
                    public void onSuccess(List<V2TIMFriendCheckResult> results) {
                        // Only one id was sent, so only the first result matters; a null or empty
                        // list gives null here and so false below.
                        V2TIMFriendCheckResult v2 = results == null || results.isEmpty() ? null : results.get(0);
                        // Any result type other than 3 (for example one-way relations) counts as
                        // false.
                        boolean isF = v2 != null && v2.getResultType() == 3;
                        callBack.onSuccess(isF);
                    }
                });
    }

    /**
     * Asks the server whether an account exists for the given phone number; the parsed wrapper
     * reaches the caller whatever its success flag says, so the caller must inspect it.
     */
    public static void checkUserExist(String userPhone, final CallBack<ResultWrapper<PhoneUserDto>> callBack) {
        HttpParams p = new HttpParams();
        p.put("userphone", userPhone);
        EasyHttp.post("/appuser/userexist")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "checkUserExist===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The empty anonymous subclass body records PhoneUserDto in the subclass's
                        // generic superclass, which a plain new ResultWrapper<PhoneUserDto> would
                        // lose to erasure; the "user" argument is the key this wrapper is built
                        // with, while the other wrappers in this file pass none.
                        ResultWrapper<PhoneUserDto> obj = new ResultWrapper<PhoneUserDto>("user") {
                        }.obtain(response);
                        Log.i(TAG, "checkUserExist===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json + " \n limit_str:"
                                + obj.data);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Fetches the friend record for one user from the IM friendship manager and forwards just the
     * V2TIMFriendInfo, or an error.
     */
    public static void getFriendInfo(String userId, final V2TIMValueCallback<V2TIMFriendInfo> callback) {
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        V2TIMManager.getFriendshipManager().getFriendsInfo(ids, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                // The super call runs the base callback's own error handling before the failure is
                // forwarded with its original code and description.
                super.onError(code, desc);
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // Only the first result is examined since a single id was requested; the list
                // itself is not checked for null.
                if(!v2TIMFriendInfoResults.isEmpty()){
                    V2TIMFriendInfoResult result = v2TIMFriendInfoResults.get(0);
                    TUIKitLog.i(TAG, "###getFriendInfo=====onSuccess: " + result.getFriendInfo());
                    if (result.getFriendInfo() != null) {
                        callback.onSuccess(result.getFriendInfo());
                        // Returning here keeps the fallback error below from also firing after a
                        // success.
                        return;
                    }
                }
                // Reached for an empty list or a result without friend info, so callers see code
                // -1 with an empty description for "no data", distinct from SDK error codes.
                callback.onError(-1, "");
            }
        });
    }

    /**
     * Queries the server-side state used by the pay-password screens; the result is parsed with
     * the "jiaoyistate" key, and the log line prints the parsed data alongside the raw response.
     */
    public static void getPayPassState(final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        // The current time in milliseconds goes under key "1", so each request body differs from
        // the last one; most methods below do the same.
        p.put("1", System.currentTimeMillis());
        EasyHttp.post("/appuser/jiaoyistate")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "getPayPassState===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Unlike the plain BaseResult(response) calls elsewhere, this constructor
                        // also takes a key, and obj.data is logged afterwards, so data is expected
                        // to hold the value found under that key.
                        BaseResult obj = new BaseResult("jiaoyistate", response);
                        Log.i(TAG, "getPayPassState===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json + "\n jiaoyistate: "
                                + obj.data);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Loads the public profile of one user through V2TIMManager.getUsersInfo and hands back the
     * single V2TIMUserFullInfo, using the same first-entry and -1 fallback rules as getFriendInfo.
     */
    public static void getUserProfile(String userId, final V2TIMValueCallback<V2TIMUserFullInfo> callback) {
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // The list is written both to Logcat and to TUIKitLog.
                Log.i(TAG, "###getUserProfile=====onSuccess: " + v2TIMUserFullInfos);
                TUIKitLog.i(TAG, "###getUserProfile=====onSuccess: " + v2TIMUserFullInfos);
                // An empty list or a null first entry falls through to onError(-1, "") below.
                if(!v2TIMUserFullInfos.isEmpty()){
                    V2TIMUserFullInfo userFullInfo = v2TIMUserFullInfos.get(0);
                    if (userFullInfo != null) {
                        callback.onSuccess(userFullInfo);
                        return;
                    }
                }
                callback.onError(-1, "");
            }
        });
    }

    /**
     * Requests the IM user signature for the account behind the current access token; only the
     * time parameter is sent.
     */
    public static void getUserSig(final CallBack<ResultWrapper<LoginResult>> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        EasyHttp.post("/appuser/getUserSig")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "getUserSig===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Parsed with no key; unlike most methods here, the log line omits the
                        // response body.
                        ResultWrapper<LoginResult> obj = new ResultWrapper<LoginResult>() {
                        }.obtain(response);
                        Log.i(TAG, "getUserSig===onSuccess==");
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Password login: the username, password, device id, client and phone details and location
     * from UserParams go out as form fields, and the parsed LoginResult wrapper is handed back
     * whatever its success flag says.
     */
    public static void login(UserParams params, final CallBack<ResultWrapper<LoginResult>> callBack) {
        HttpParams p = new HttpParams();
        p.put("loginname", params.getUsername());
        p.put("password", params.getPassword());
        // The device id travels under "phonecode", the same key verifyLogin uses, so the server
        // can match a later verification step to this device.
        p.put("phonecode", params.getDeviceID());
        p.put("loginversion", params.getLoginVersion());
        p.put("phonetype", params.getPhoneType());
        p.put("phoneversion", params.getPhoneVersion());
        p.put("loginsite", params.getLoginSite());
        p.put("longitude", params.getLongitude());
        p.put("latitude", params.getLatitude());
        EasyHttp.post("/applogin/login")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "login===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The response body is not logged for this call, so login data does not
                        // reach Logcat.
                        ResultWrapper<LoginResult> obj = new ResultWrapper<LoginResult>() {
                        }.obtain(response);
                        Log.i(TAG, "login===onSuccess===");
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Verification-code login: same device and location fields as login, but the SMS code under
     * "code" replaces the password, and the path differs.
     */
    public static void loginFirst(UserParams params, final CallBack<ResultWrapper<LoginResult>> callBack) {
        HttpParams p = new HttpParams();
        p.put("loginname", params.getUsername());
        p.put("phonecode", params.getDeviceID());
        p.put("code", params.getVerifyCode());
        p.put("loginversion", params.getLoginVersion());
        p.put("phoneversion", params.getPhoneVersion());
        p.put("phonetype", params.getPhoneType());
        p.put("loginsite", params.getLoginSite());
        p.put("longitude", params.getLongitude());
        p.put("latitude", params.getLatitude());
        // The code checked here is expected to come from the message triggered by loginFirstSMS,
        // which posts to the matching "sc" path.
        EasyHttp.post("/applogin/scloginYzm")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "loginFirst===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        ResultWrapper<LoginResult> obj = new ResultWrapper<LoginResult>() {
                        }.obtain(response);
                        Log.i(TAG, "loginFirst===onSuccess===");
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Asks the server to send the SMS code that pairs with loginFirst; the reply is parsed without
     * a key and passed on unchecked.
     */
    public static void loginFirstSMS(String username, final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("loginname", username);
        EasyHttp.post("/applogin/scsendLoginSMS")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "loginFirstSMS===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "loginFirstSMS===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Posts a token and a device code to the path for signing out another device; the caller
     * decides success from the returned BaseResult.
     */
    public static void loginOutOtherPhone(String tokenPass, String deviceCode, final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("tokenpass", tokenPass);
        // The deviceCode argument is sent under "shibiema", not under the "phonecode" key the
        // login methods use.
        p.put("shibiema", deviceCode);
        ((PostRequest) EasyHttp.post("/applogin/dengChuSheBei")
                .params(p)).accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        // Its log lines reuse the loginOutSMS label, so Logcat entries from the
                        // two methods can only be told apart by the surrounding context.
                        Log.w(TAG, "loginOutSMS===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "loginOutSMS===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Requests an SMS code for the other-device sign-out flow; it sends only the time parameter,
     * so the server must work out the recipient from the access token.
     */
    public static void loginOutSMS(final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        EasyHttp.post("/applogin/dcsendYDYZMSMS")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "loginOutSMS===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "loginOutSMS===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Sends the SMS code used by verifyLogin; it differs from loginFirstSMS only in the path it
     * posts to.
     */
    public static void loginSMS(String username, final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("loginname", username);
        EasyHttp.post("/applogin/sendLoginSMS")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "loginSMS===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "loginSMS===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Changes the login password given the current one; unlike most methods here it sends no time
     * parameter under "1".
     */
    public static void modifyLoginPassword(UserParams params, final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        // The current password comes from params.getPassword() and the new one from
        // params.getNewPass(), so the caller must fill both fields of UserParams.
        p.put("yuanmima", params.getPassword());
        p.put("newpass", params.getNewPass());
        EasyHttp.post("/appuserpass/byYuanZhaoHuiPass")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        // The "modifyPassword" label is shared with setOrRetrievePassword, so log
                        // entries from the two are alike.
                        Log.w(TAG, "modifyPassword===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "modifyPassword===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Sends the SMS code that setOrRetrievePassword later submits under "code".
     */
    public static void modifyPasswordSMS(String username, final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("loginname", username);
        EasyHttp.post("/appuserpass/zhaoHuiSendSMS")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "modifyPasswordSMS===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "modifyPasswordSMS===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Changes the pay password given the old one, using the same UserParams fields and form keys
     * as modifyLoginPassword but a different path, and adding the time parameter.
     */
    public static void modifyPayPass(UserParams params, final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("yuanmima", params.getPassword());
        p.put("newpass", params.getNewPass());
        EasyHttp.post("/appjiaoyipass/xiuGaiZhiFuPass")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "modifyPayPass===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "modifyPayPass===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Creates an account from a username, password and SMS code (see registerSMS); the reply is
     * passed back whether or not it reports success.
     */
    public static void register(UserParams params, final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        // Here the time is turned into a String before it is put, while the other methods put the
        // long value directly.
        p.put("1", "" + System.currentTimeMillis());
        p.put("code", params.getVerifyCode());
        p.put("loginname", params.getUsername());
        p.put("password", params.getPassword());
        EasyHttp.post("/appregister/register")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "register===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "register===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Asks the server to send the registration SMS code to the given login name.
     */
    public static void registerSMS(String username, final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("loginname", username);
        EasyHttp.post("/appregister/sendRegisterSMS")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "registerSMS===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "registerSMS===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Updates either or both of two profile fields; the form is built from the non-null arguments
     * only.
     */
    public static void requestModifyInfo(@Nullable String head, @Nullable String sign, final CallBack<BaseResult> callback) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        // A null argument leaves its key out of the form entirely rather than sending it empty, so
        // passing null keeps the stored value out of the request; if both are null only the time
        // parameter is posted.
        if (head != null)
            p.put("nicheng", head);
        if (sign != null)
            p.put("gexingqianming", sign);
        EasyHttp.post("/appuser/updateMessage")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "requestModifyInfo===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "requestModifyInfo===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        // Unlike most methods here, a reply whose success flag is false is routed
                        // to onError with the wrapper's failure cause, so onSuccess only ever sees
                        // successful results.
                        if (obj.isSuccess()) {
                            callback.onSuccess(obj);
                        } else {
                            callback.onError(obj.failureCause());
                        }
                    }
                });
    }

    /**
     * Loads the signed-in user's own profile and hands the caller the UserInfo object itself
     * rather than the wrapper.
     */
    public static void requestUserInfo(final CallBack<UserInfo> callback) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        EasyHttp.post("/appuser/info")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "获取UserInfo===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        ResultWrapper<UserInfo> obj = new ResultWrapper<UserInfo>() {
                        }.obtain(response);
                        Log.i(TAG, "获取UserInfo===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        // On a failure flag, obj.data is not passed on; the caller gets
                        // failureCause() through onError instead.
                        if (obj.isSuccess()) {
                            callback.onSuccess(obj.data);
                        } else {
                            callback.onError(obj.failureCause());
                        }
                    }
                });
    }

    /**
     * Sets a new login password using an SMS code instead of the old password, for a user
     * identified by login name.
     */
    public static void setOrRetrievePassword(UserParams params, final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("code", params.getVerifyCode());
        p.put("loginname", params.getUsername());
        // Needs getVerifyCode(), getUsername() and getNewPass() filled in UserParams;
        // getPassword() is not read.
        p.put("newpass", params.getNewPass());
        EasyHttp.post("/appuserpass/zhaoHuiPass")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "modifyPassword===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "modifyPassword===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Sets the pay password for a login name, authorised by a token rather than by the old
     * password.
     */
    public static void setPayPass(UserParams params, final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("loginname", params.getUsername());
        p.put("newpass", params.getNewPass());
        // The value taken from getVerifyCode() is sent under "tokenpass", the same key
        // verifyPayPass reads from its response, so the caller is expected to put that token into
        // the verify-code field.
        p.put("tokenpass", params.getVerifyCode());
        EasyHttp.post("/appjiaoyipass/updateJiaoYiPass")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "setPayPass===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "setPayPass===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Sends the SMS code that verifyPayPass checks before a pay password can be set.
     */
    public static void settingPayPassSMS(String username, final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("loginname", username);
        EasyHttp.post("/appjiaoyipass/sheZhiJiaoPassSendSMS")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "settingPayPassSMS===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "settingPayPassSMS===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Submits a real name and ID-card number for identity verification and, like
     * requestModifyInfo, routes a failure flag to onError.
     */
    public static void verifiedIDCard(String name, String idCardNum, final CallBack<BaseResult> callback) {
        HttpParams p = new HttpParams();
        // Neither value is checked here for null or format; they are posted as given.
        p.put("xingming", name);
        p.put("shenfenzhenghao", idCardNum);
        EasyHttp.post("/appuser/updateShiMing")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "verifiedIDCard===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult obj = new BaseResult(response);
                        Log.i(TAG, "verifiedIDCard===onSuccess==" + response + "==\n 解密后数据：" + obj.data_json);
                        // The server message is shown as a toast on every parsed reply, success or
                        // failure, before the callback runs, so callers should not show it again.
                        ToastUtil.toastShortMessage(obj.msg);
                        if (obj.isSuccess()) {
                            callback.onSuccess(obj);
                        } else {
                            callback.onError(obj.failureCause());
                        }
                    }
                });
    }

    /**
     * Completes a login that needs an extra SMS code (see loginSMS), sending the code, the
     * credentials and the device id together.
     */
    public static void verifyLogin(@NonNull UserParams params, @NonNull final CallBack<ResultWrapper<LoginResult>> callBack) {
        HttpParams p = new HttpParams();
        p.put("code", params.getVerifyCode());
        p.put("loginname", params.getUsername());
        p.put("password", params.getPassword());
        // No location or client-version fields and no time parameter are sent, unlike login and
        // loginFirst.
        p.put("phonecode", params.getDeviceID());
        EasyHttp.post("/applogin/loginYzm")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "verifyLogin===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The response body is not logged, the same as the other methods that
                        // return a LoginResult.
                        ResultWrapper<LoginResult> obj = new ResultWrapper<LoginResult>() {
                        }.obtain(response);
                        Log.i(TAG, "verifyLogin===onSuccess==");
                        callBack.onSuccess(obj);
                    }
                });
    }

    /**
     * Checks the SMS code for a login name and, on a positive reply, gets back the token that
     * setPayPass needs.
     */
    public static void verifyPayPass(UserParams params, final CallBack<BaseResult> callBack) {
        HttpParams p = new HttpParams();
        p.put("1", System.currentTimeMillis());
        p.put("code", params.getVerifyCode());
        p.put("loginname", params.getUsername());
        EasyHttp.post("/appjiaoyipass/jiaoYiPassJiaoYan")
                .params(p)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "verifyPayPass===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The "tokenpass" key makes data hold the token, which setPayPass later
                        // sends under the same key; the response body is not logged.
                        BaseResult obj = new BaseResult("tokenpass", response);
                        Log.i(TAG, "verifyPayPass===onSuccess==");
                        callBack.onSuccess(obj);
                    }
                });
    }
}
