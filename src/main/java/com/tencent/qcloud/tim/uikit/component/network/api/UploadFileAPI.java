/*
 * Sends uploads to server endpoints as EasyHttp POST requests, and each one sets the upload flag,
 * the access token and a timestamp. Three methods take a local file path and send it as a single
 * file part, named by its URL-encoded file name and tracked by the shared progressCallBack. The
 * group method sends two plain string parameters instead. Each success callback parses the
 * server's string reply into a BaseResult or a ResultsWrapper and hands it to the caller's
 * CallBack. Errors are logged and passed on unchanged. Results come back only through these
 * callbacks; no method returns a value.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.body.UIProgressResponseCallBack;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UploadFileAPI {

    private static final String TAG = "UploadFileSource";

    /**
     * Returns the file name URL-encoded as UTF-8, so "my photo.png" becomes "my+photo.png" because
     * URLEncoder turns spaces into plus signs. This is the part file name sent with each file
     * upload below. Java platforms must support UTF-8, so the fallback to the raw name is not
     * expected to run.
     */
    public static String encodeFileName(File file){
        String fileName = null;
        try {
            fileName = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            fileName = file.getName();
        }
        return fileName;
    }

    /**
     * 上传群组头像
     */
    public static void upLoadGroupImage(String qunid,String qunpic,CallBack<BaseResult> callBack){
        // Unlike the other three uploads, no file part is attached here. qunid and qunpic go as
        // plain string parameters, and qunpic is sent as the given string, not read from disk.
        HttpParams params = new HttpParams();
        params.put("qunid", qunid);
        params.put("qunpic", qunpic);

        // setUpload(true) comes before params(...), as the inline note asks. The reply arrives
        // later on the anonymous callback.
        EasyHttp.post("/appqun/updatePic")
                .setUpload(true)//提前设置
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        // The ApiException is logged with its code and handed to the caller as is;
                        // nothing here retries.
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The raw reply is wrapped in a BaseResult under the key "url". The log
                        // then casts data to String, so parsing is expected to leave a String in
                        // that field.
                        BaseResult result = new BaseResult("url", response);
                        Log.i(TAG, "===onSuccess==" + response + "==\n 解密后数据：" + result.data_json
                                + "\n limit_str: " + (String) result.data);
                        callBack.onSuccess(result);
                    }

                });
    }
    
    /**
     * file is a local path. new File does not check that the path exists.
     */
    public static void uploadAlipayQRCode(String file,CallBack<ResultsWrapper<String>> callBack) {
        HttpParams params = new HttpParams();
        File zhifubaoPic = new File(file);
        // The file goes as the part "zhifubao" with its encoded name, and the shared
        // progressCallBack logs how far the body has been sent.
        params.put("zhifubao", zhifubaoPic, encodeFileName(zhifubaoPic), progressCallBack);
        EasyHttp.post("/appuser/uploadZhiFuBao")
                .setUpload(true)//提前设置
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "uploadAlipayQRCode===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The empty braces make an anonymous subclass, so the String type argument
                        // stays in its generic superclass, where reflection inside obtain can read
                        // it.
                        ResultsWrapper<String> result = new ResultsWrapper<String>(){}.obtain(response);
                        Log.i(TAG, "uploadAlipayQRCode===onSuccess==" + response + "==\n 解密后数据："
                                + result.data_json);
                        callBack.onSuccess(result);
                    }

                });
    }
    
    /**
     * Follows the same flow as uploadAlipayQRCode, but the part is named "beijingtu" and the reply
     * is wrapped in a BaseResult under the key "url".
     */
    public static void uploadDynamicBg(String file,CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        File bgPicFile = new File(file);
        params.put("beijingtu", bgPicFile, encodeFileName(bgPicFile), progressCallBack);
        EasyHttp.post("/appuser/updateDongTaiBeiJing")
                .setUpload(true)//提前设置
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "uploadDynamicBg===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult result = new BaseResult("url", response);
                        Log.i(TAG, "uploadDynamicBg===onSuccess==" + response + "==\n 解密后数据："
                                + result.data_json + "\n limit_str: " + (String) result.data);
                        callBack.onSuccess(result);
                    }

                });
    }
    
    /**
     * Follows the same flow again with the part name "touxiang". Its log lines carry no method
     * prefix, so in logcat they look the same as upLoadGroupImage's.
     */
    public static void uploadUserAvatar(String file,CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        File avaterFile = new File(file);
        params.put("touxiang", avaterFile, encodeFileName(avaterFile), progressCallBack);
        EasyHttp.post("/appuser/updatetouxiang")
                .setUpload(true)//提前设置
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult result = new BaseResult("url", response);
                        Log.i(TAG, "===onSuccess==" + response + "==\n 解密后数据：" + result.data_json
                                + "\n limit_str: " + (String) result.data);
                        callBack.onSuccess(result);
                    }

                });
    }


    //自定义的进度回调
    public static final UIProgressResponseCallBack progressCallBack = new UIProgressResponseCallBack() {
        // All three file uploads share this static callback. Static fields are set up when the
        // class initialises, which happens before any of its static methods runs, so the callback
        // is ready even though it is declared below them.
        @Override
        public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
            // The percentage is computed in long arithmetic before the int cast. For 512 of 2048
            // bytes this gives 51200 / 2048 = 25. Multiplying first stops integer division from
            // rounding partial progress down to 0.
            int progress = (int) (bytesRead * 100 / contentLength);
            Log.d(TAG, "== onUIResponseProgress: " + progress + "% ==");
        }
    };
}
