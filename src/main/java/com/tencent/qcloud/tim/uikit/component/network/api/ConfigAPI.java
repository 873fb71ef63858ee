/*
 * Static wrappers around EasyHttp POST endpoints for app configuration: module display state,
 * version list, help and feedback list, server config, language update, login device info and the
 * support account. Each method builds its parameters, sends them with a timestamp, receives the
 * body as a String, parses it into a BaseResult, ResultWrapper or ResultsWrapper, logs the raw and
 * parsed data, and forwards the result to the caller's CallBack. Transport errors pass the
 * ApiException on unchanged. Only checkModuleShowState checks isSuccess; the other methods hand
 * every parsed body to onSuccess, so their callers must check success themselves. Only
 * updateLanguage sends the access token.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.DeviceBean;
import com.tencent.qcloud.tim.uikit.bean.ServiceBean;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.VersionData;

public class ConfigAPI {

    private static final String TAG = "ConfigAPI";

    /**
     * 检测模块展示控制
     */
    public static void checkModuleShowState(int show, CallBack<BaseResult> callBack) {
        // The "1" key carries the current time in milliseconds, "qudaoid" is fixed at the integer
        // 1, and "verint" is the caller's show value.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qudaoid", 1);
        params.put("verint", show);
        EasyHttp.post("/apppeizhi/huoquzhuangtai")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====checkModuleShowState==code =" + e.getCode() + "==");
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // content is built as a BaseResult with the "andverint" key, which makes
                        // the later cast valid; a failed business result becomes onError through
                        // failureCause() instead of reaching onSuccess.
                        ResultWrapper<String> content = new BaseResult("andverint", s);
                        Log.i(TAG, "=====checkModuleShowState==" + s + "\n 解密后数据：" + content.data_json + "\nlimit_str: " + content.data);
                        if (content.isSuccess()) {
                            callBack.onSuccess((BaseResult) content);
                        } else {
                            callBack.onError(content.failureCause());
                        }
                    }
                });
    }

    /**
     * 版本升级
     */
    public static void upgrade(final CallBack<ResultWrapper<VersionData>> callBack) {
        final HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // Here "qudaoid" is sent as the string "1", whereas checkModuleShowState sends the integer
        // 1.
        params.put("qudaoid", "1");
        EasyHttp.post("/appversion/list")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====upgrade=====版本更新=onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The empty braces make an anonymous subclass, so VersionData stays in its
                        // generic superclass where reflection can read it at runtime; a plain
                        // constructor call would erase the type. The wrapper is given the
                        // "versions" key.
                        ResultWrapper<VersionData> content = new ResultWrapper<VersionData>("versions") {
                        }.obtain(s);
                        Log.i(TAG, "=====upgrade=====版本更新=onSuccess==" + s + "==\n 解密后数据：" + content.data_json + "\n limit_str: " + content.data);
                        // Passed on even when the server reports failure, so the caller must check
                        // success.
                        callBack.onSuccess(content);
                    }
                });
    }

    /**
     * 帮助反馈列表
     */
    public static void getFeedbackList(final CallBack<ResultsWrapper<FeedbackInfo>> callBack) {
        final HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        EasyHttp.post("/appbangzhufankui/list")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====帮助反馈列表==code =" + e.getCode() + "==");
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Same anonymous-subclass pattern, with no key, for a wrapper holding a
                        // list of FeedbackInfo.
                        ResultsWrapper<FeedbackInfo> content = new ResultsWrapper<FeedbackInfo>() {
                        }.obtain(s);
                        Log.i(TAG, "=====帮助反馈列表==" + s + "\n 解密后数据：" + content.data_json);
                        callBack.onSuccess(content);
                    }
                });
    }

    /**
     * 获取服务器基本配置展示
     */
    public static void getServerConfig(final CallBack<ResultWrapper<ConfigInfo>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        EasyHttp.post("/apppeizhi/info")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====getServerConfig======onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Parsed with the "peizhi" key; the log line does not include
                        // content.data.
                        ResultWrapper<ConfigInfo> content = new ResultWrapper<ConfigInfo>("peizhi") {
                        }.obtain(s);
                        Log.i(TAG, "=====getServerConfig======onSuccess==" + "\n 解密后数据：" + content.data_json + "\n s: " + s);
                        callBack.onSuccess(content);
                    }
                });
    }

    /**
     * 更新语言
     */
    public static void updateLanguage(int language, final CallBack<BaseResult> callBack) {
        // Sends the language as the string "state" with an access token and without the time
        // parameter that the other requests add.
        EasyHttp.post("/appuser/updateyuyan")
                .params("state", String.valueOf(language))
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====updateLanguage=onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Parsed with the one-argument BaseResult constructor; the result reaches
                        // onSuccess without a success check.
                        ResultWrapper<String> content = new BaseResult(s);
                        Log.i(TAG, "=====updateLanguage===onSuccess==" + s + "==\n 解密后数据：" + content.data_json);
                        callBack.onSuccess((BaseResult) content);
                    }
                });
    }

    /**
     * 获取登录设备信息
     */
    public static void getLoginDeviceInfo(String phoneCode, final CallBack<ResultWrapper<DeviceBean>> callBack) {
        HttpParams params = new HttpParams();
        // The only parameter is the caller's phone code; no time value is added.
        params.put("phonecode", phoneCode);
        EasyHttp.post("/applogin/getLoginDeviceInformation")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====getLoginDeviceInfo====onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        ResultWrapper<DeviceBean> content = new ResultWrapper<DeviceBean>() {
                        }.obtain(s);
                        Log.i(TAG, "=====getLoginDeviceInfo==onSuccess==" + s + "\n 解密后数据：" + content.data_json);
                        callBack.onSuccess(content);
                    }
                });
    }

    /**
     * 获取客服账号
     */
    public static void getServerAccount(final CallBack<ResultWrapper<ServiceBean>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        EasyHttp.post("/apppeizhi/kefuzhanghao")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====getServerConfig======onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Parsed with no key into a ServiceBean wrapper and always handed to
                        // onSuccess; the log labels in this method reuse the getServerConfig name.
                        ResultWrapper<ServiceBean> content = new ResultWrapper<ServiceBean>() {
                        }.obtain(s);
                        Log.i(TAG, "=====getServerConfig======onSuccess==" + s + "==\n 解密后数据：" + content.data_json + "\n limit_str: " + content.data);
                        callBack.onSuccess(content);
                    }
                });
    }

}
