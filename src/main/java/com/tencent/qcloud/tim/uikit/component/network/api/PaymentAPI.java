/*
 * Payment calls for bank card binding and unbinding, recharge, transfers, pay-password checking,
 * bill lists, withdrawal, service fees and Alipay binding, each a POST through EasyHttp with the
 * request's accessToken and timeStamp options on. Every method is static and asynchronous: it
 * fills HttpParams, executes, and its SimpleCallBack logs the raw body, parses it into BaseResult,
 * ResultWrapper or ResultsWrapper and passes it to the caller's CallBack. Binding and recharging
 * are two-step flows whose first result is built with the key ("yinhangkaid" or "orderid") that
 * the second step sends back together with a verification code. Except for getBillTypeList, which
 * decodes the body itself, no method here tests the server's success flag before calling
 * onSuccess, so callers read the result to tell success from refusal.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.RxRetrofitHttp.utils.DES3Utils;
import com.tencent.qcloud.tim.uikit.bean.BankCard;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.bean.RechargeAmountData;
import com.tencent.qcloud.tim.uikit.bean.ServiceFeeBean;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.utils.GsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAPI {
    private static final String TAG = "PaymentAPI";

    /**
     * 获取绑定银行卡信息列表
     */
    public static void getBankBindingList(CallBack<ResultsWrapper<BankCard>> callBack) {
        // No parameters are sent beyond what the accessToken and timeStamp options add.
        PostRequest postRequest = EasyHttp.post("/appyinhangka/list");
        postRequest.accessToken(true);
        postRequest.timeStamp(true);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "getBankBindingList===onError==" + " code = " + e.getCode() + "==", e);
                // Network or parsing errors inside the library reach the caller as the same
                // ApiException, with its code kept.
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                // The anonymous subclass keeps BankCard as a type argument readable by reflection,
                // the same pattern used for the other wrappers in this class.
                ResultsWrapper<BankCard> wrapper = new ResultsWrapper<BankCard>() {
                }.obtain(result);
                Log.i(TAG, "getBankBindingList===onSuccess==" + result + "==");

                // The list wrapper is forwarded as parsed; an empty or refused result still
                // arrives here, in onSuccess.
                callBack.onSuccess(wrapper);
            }
        });
    }

    /**
     * 绑定银行卡第一步：提交身份证号、卡号、姓名、手机号等信息
     * {@link #bindBankCardOneStep(String, String, String, String, CallBack)}
     * <p>第二步，输入验证码确认绑定
     * {@link #bindBankCardTwoStep(String, int, CallBack)}
     */
    public static void bindBankCardOneStep(String userName, String cardId, String bankCardNum, String phoneNum, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // Card number, phone, name and ID number are sent exactly as given; this method does not
        // check their format.
        params.put("yinhangkahao", bankCardNum);
        params.put("phone", phoneNum);
        params.put("xingming", userName);
        params.put("shenfenzhenghao", cardId);
        PostRequest postRequest = EasyHttp.post("/appyinhangka/bangDingYinHang");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "bindBankCardOneStep===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                // The key "yinhangkaid" is passed to BaseResult with the body; it is the same name
                // under which bindBankCardTwoStep and unBindBank send their bankCardId.
                BaseResult wrapper = new BaseResult("yinhangkaid", result);
                Log.i(TAG, "bindBankCardOneStep===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                // A refused first step still arrives in onSuccess, so the caller checks the result
                // before asking the user for the verification code.
                callBack.onSuccess(wrapper);
            }

        });
    }

    /**
     * 银行卡第二步绑定
     */
    public static void bindBankCardTwoStep(String code, int bankCardId, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // The card id is put as an int here, while rechargeOneStep converts the same kind of id to
        // a String first.
        params.put("yinhangkaid", bankCardId);
        // The verification code goes under "yzmcode", the same key rechargeTwoStep uses for its
        // code.
        params.put("yzmcode", code);
        PostRequest postRequest = EasyHttp.post("/appyinhangka/queRenBangDing");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "bindBankCardTwoStep===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                // The result is built with the one-argument BaseResult, without a key, because
                // this step needs no value carried forward.
                BaseResult wrapper = new BaseResult(result);
                Log.i(TAG, "bindBankCardTwoStep===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                callBack.onSuccess(wrapper);
            }
        });
    }

    /**
     * 解绑银行卡
     */
    public static void unBindBank(int bankCardId, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // The card to remove is named by the same "yinhangkaid" id used in binding, sent as an
        // int.
        params.put("yinhangkaid", bankCardId);
        PostRequest postRequest = EasyHttp.post("/appyinhangka/del");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "unBindBank===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                BaseResult wrapper = new BaseResult(result);
                Log.i(TAG, "unBindBank===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                // Whether the card was actually removed is left to the caller to read from the
                // result.
                callBack.onSuccess(wrapper);
            }
        });
    }

    /**
     * 获取充值参数列表
     */
    public static void getRechargeParamsList(CallBack<ResultsWrapper<RechargeAmountData>> callBack) {
        PostRequest postRequest = EasyHttp.post("/appchongzhi/canshu");
        postRequest.accessToken(true);
        postRequest.timeStamp(true);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "getRechargeParamsList===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                ResultsWrapper<RechargeAmountData> wrapper = new ResultsWrapper<RechargeAmountData>() {
                }.obtain(result);
                Log.i(TAG, "getRechargeParamsList===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                callBack.onSuccess(wrapper);
            }
        });
    }

    /**
     * 充值第一步
     */
    public static void rechargeOneStep(int bankCardId, int rechargeId, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // Both ids are turned into strings with + "" before being put, so a card id of 12 is sent
        // as "12"; unBindBank and bindBankCardTwoStep put the same kind of id as an int instead.
        params.put("yinhangkaid", bankCardId + "");
        params.put("chongzhiid", rechargeId + "");

        PostRequest postRequest = EasyHttp.post("/appchongzhi/chongzhione");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "rechargeOneStep===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {

                // The key "orderid" matches the parameter name under which rechargeTwoStep sends
                // its orderId, so the order id read from this result is what the second step
                // expects.
                BaseResult wrapper = new BaseResult("orderid", result);
                Log.i(TAG, "rechargeOneStep===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                callBack.onSuccess(wrapper);
            }
        });
    }

    /**
     * 充值第二步
     */
    public static void rechargeTwoStep(String code, String orderId, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // The verification code and the order id from the first step are both sent as strings;
        // this step needs rechargeOneStep to have returned an order id first.
        params.put("yzmcode", code);
        params.put("orderid", orderId);

        PostRequest postRequest = EasyHttp.post("/appchongzhi/chongzhitwo");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "rechargeTwoStep===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                BaseResult wrapper = new BaseResult(result);
                Log.i(TAG, "rechargeTwoStep===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                callBack.onSuccess(wrapper);
            }
        });
    }

    /**
     * 个人转账
     */
    public static void transferCash(String friendId, float amount, String password, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // As in the friend calls, key "1" holds the current time in milliseconds; the amount is
        // put as the float given and the pay password under "zhifumima".
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", friendId);
        params.put("money", amount);
        params.put("zhifumima", password);

        PostRequest postRequest = EasyHttp.post("/appzhuanzhang/zhuanzhang");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "个人转账===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                BaseResult wrapper = new BaseResult(result);
                Log.i(TAG, "个人转账===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                // A transfer refused by the server is not turned into onError here; it reaches
                // onSuccess like a completed one.
                callBack.onSuccess(wrapper);
            }
        });

    }

    /**
     * 校验支付密码是否一致
     */
    public static void verifyPayPwd(String code, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // The value in code is the password to be checked, sent under "yuanmima".
        params.put("yuanmima", code);

        PostRequest postRequest = EasyHttp.post("/appjiaoyipass/jiaoYanYuanMiMa");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "verifyPayPwd===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                BaseResult wrapper = new BaseResult(result);
                Log.i(TAG, "verifyPayPwd===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                // Whatever the server answers arrives in onSuccess, so the caller reads the result
                // to tell a match from a mismatch.
                callBack.onSuccess(wrapper);
            }
        });
    }


    /**
     * 获取消费明细数据列表
     */
    public static void getBillList(int type, int pageNumber, CallBack<ResultsWrapper<BillData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // type is sent as a string ("" + type, so 3 becomes "3") while pageNo is put as the int
        // given; the "1" key again adds the current millisecond time.
        params.put("type", "" + type);
        params.put("pageNo", pageNumber);
        PostRequest postRequest = EasyHttp.post("/appshourumingxi/byTypeList");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "getBillList===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                // Each page is parsed into its own ResultsWrapper; joining pages is left to the
                // caller.
                ResultsWrapper<BillData> wrapper = new ResultsWrapper<BillData>() {
                }.obtain(result);
                Log.i(TAG, "getBillList===onSuccess==  解密后数据：" + wrapper.data_json + " \ns: " + result);
                callBack.onSuccess(wrapper);
            }
        });
    }

    /**
     * 获取账单类型
     */
    public static void getBillTypeList(CallBack<Map<String, String>> callBack) {
        HttpParams params = new HttpParams();
        // An empty HttpParams is set, so only what the accessToken and timeStamp options add goes
        // with this request.
        PostRequest postRequest = EasyHttp.post("/appshourumingxi/mingXiTypeList");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "getBillTypeList===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                // Unlike the other methods, the body is parsed here: the "data" field is read with
                // optString and decoded with DES3Utils.decode before being parsed again as a JSON
                // object.
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    String data_string = DES3Utils.decode(jSONObject.optString("data"));
                    Log.i(TAG, "getBillTypeList===onSuccess==" + result + "  \n解密后data: " + data_string + "==");
                    JSONObject jsonObject = new JSONObject(data_string);
                    // If the "map" key is missing, onError is called instead of onSuccess.
                    if (jsonObject.has("map")) {
                        // The "map" value is read as a string and converted with
                        // GsonUtil.jsonToMap; the TypeToken subclass carries Map<String, String>
                        // so that type is available when the map is built.
                        Map<String, String> map = GsonUtil.jsonToMap(jsonObject.getString("map"), new TypeToken<Map<String, String>>() {
                        }.getType());
                        callBack.onSuccess(map);
                    } else {
                        // Code -1 is used for this case and for the exceptions below, so the
                        // caller cannot tell a missing map from a decode or parse error by code
                        // alone.
                        callBack.onError(new ApiException(new JSONException("no map"), -1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "getBillTypeList===onSuccess==" + "异常" + e.toString());
                    callBack.onError(new ApiException(e, -1));
                }
            }
        });
    }

    /**
     * 发起提现
     */
    public static void makeWithdrawal(float amount, String password, String type, CallBack<BaseResult> callBack) {
        // This overload posts to the same "/apptixian/shenQing" endpoint as the bank-card one
        // below, but sends "leixing" from type, a float money and the "1" timestamp key instead of
        // a card id.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("leixing", type);
        params.put("money", amount);
        params.put("zhifumima", password);
        PostRequest postRequest = EasyHttp.post("/apptixian/shenQing");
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
                // The request is reported as done to the caller once the body parses, whatever the
                // server decided about the withdrawal.
                callBack.onSuccess(wrapper);
            }
        });
    }

    /**
     * 发起提现数据 （银行卡转账）
     */
    public static void makeWithdrawal(String amount, String bankCardId, String password, CallBack<BaseResult> callBack) {
        // Bank-card overload: amount and card id are Strings passed through unchanged and no "1"
        // key is added; the overload is chosen by argument types, so a call with (12.5f, pwd,
        // type, cb) picks the float version above and ("12.5", cardId, pwd, cb) picks this one.
        HttpParams params = new HttpParams();
        params.put("money", amount);
        params.put("yinhangkaid", bankCardId);
        params.put("zhifumima", password);
        PostRequest postRequest = EasyHttp.post("/apptixian/shenQing");
        postRequest.params(params);
        postRequest.accessToken(true);
        postRequest.timeStamp(true);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "makeWithdrawal银行卡提现===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                BaseResult wrapper = new BaseResult(result);
                Log.i(TAG, "makeWithdrawal银行卡提现===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                // As with the other overload, a refused withdrawal still reaches onSuccess.
                callBack.onSuccess(wrapper);
            }
        });
    }

    /**
     * The fee is requested for the money string as given; the ResultWrapper is built without a key
     * argument, unlike getFriendInfo's "haoyou", and forwarded as parsed.
     */
    public static void getServiceFee(String money, CallBack<ResultWrapper<ServiceFeeBean>> callBack) {
        HttpParams params = new HttpParams();
        params.put("money", money);
        PostRequest postRequest = EasyHttp.post("/apptixian/shouxvfei");
        postRequest.params(params);
        // Both request options are set before execute, as in the other methods, only in the
        // opposite order.
        postRequest.timeStamp(true);
        postRequest.accessToken(true);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "===onError==" + " code = " + e.getCode() + "==", e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                ResultWrapper<ServiceFeeBean> wrapper = new ResultWrapper<ServiceFeeBean>() {
                }.obtain(result);
                Log.i(TAG, "===onSuccess==" + result + "==\n 解密后数据：" + wrapper.data_json);
                callBack.onSuccess(wrapper);
            }
        });
    }
//=========================支付宝=======================================================================

    /**
     * 绑定支付宝
     */
    public static void bindAlipay(String xingming, String zhifubao, String payCode, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("xingming", xingming);    //姓名
        params.put("zhifubao", zhifubao);    //支付宝账号
        params.put("zhifubaoerweima", payCode); //二维码
        // Alipay details go to a "/appuser" endpoint rather than the payment endpoints above;
        // payCode is sent as given, with no check here.
        PostRequest postRequest = EasyHttp.post("/appuser/updateZhiFuBao");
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
                // Binding success is not checked here, so the caller reads the result to confirm
                // the account was saved.
                callBack.onSuccess(wrapper);
            }
        });
    }
}
