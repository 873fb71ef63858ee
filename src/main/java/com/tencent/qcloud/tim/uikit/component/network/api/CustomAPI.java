/*
 * Sends one authenticated POST request per public method to a fixed server path, covering the
 * operations the method names describe, the red-packet send, claim, status and record calls, and
 * two group flag updates. Every method builds an HttpParams form and posts it through EasyHttp
 * with timeStamp(true) and accessToken(true). The response body arrives as a String, is wrapped in
 * BaseResult, ResultWrapper or ResultsWrapper, logged next to the wrapper's data_json, and handed
 * to the caller's CallBack. Library errors arrive as ApiException and are passed to onError
 * unchanged. No state is shared between calls except the log tag, and the class itself imposes no
 * order between calls.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.bean.RedPackState;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackInfo;

public class CustomAPI {



    /**
     * Single tag for every log line in the class; each message adds its own prefix, so filtering
     * by this tag shows all endpoints together.
     */
    private static final String TAG = "CustomAPI";

    /**
     * Posts the friend id as "haoyouid". Any parsed response, including one where the server
     * reports failure, goes to onSuccess because isSuccess is not checked here, so the caller must
     * inspect the BaseResult itself.
     */
    public static void shockedFriend(String id, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // Key "1" holds System.currentTimeMillis() as a long, so two otherwise identical calls
        // made a millisecond apart send different form bodies; it is a form field separate from
        // the timeStamp(true) flag set on the request.
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", id);//好友id
        // Results reach the caller only through callBack. Nothing is returned, so code after a
        // call to shockedFriend cannot assume the request has finished.
        EasyHttp.post("/apphaoyou/chuoyichuo").params(params).timeStamp(true).accessToken(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                BaseResult wrapper = new BaseResult(s);
                Log.i(TAG, "shockedFriend===onSuccess==" + s + "==\n 解密后数据：" + wrapper.data_json);
                callBack.onSuccess(wrapper);
            }

            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "shockedFriend===onError== code = " + e.getCode() + "==" + e.getMessage());
                callBack.onError(e);
            }
        });
    }

    /**
     * Same flow as shockedFriend, but the id goes under "qunid" and is logged before the form is
     * built. The response is likewise forwarded to onSuccess without an isSuccess check.
     */
    public static void shockedGroup(String id, final CallBack<BaseResult> callBack) {
        Log.i(TAG, "群id: " + id);
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", id);//群id
        EasyHttp.post("/apphaoyou/qunchuoyichuo").params(params).timeStamp(true).accessToken(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                BaseResult wrapper = new BaseResult(s);
                Log.i(TAG, "shockedGroup===onSuccess==" + s + "==\n 解密后数据：" + wrapper.data_json);
                callBack.onSuccess(wrapper);
            }

            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "shockedGroup===onError== code = " + e.getCode() + "==" + e.getMessage());
                callBack.onError(e);
            }
        });
    }

    /**
     * 截屏提醒
     * @param id 群id
     */
    public static void sendScreenShotNotify(String id, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // Integer.parseInt runs before any request exists. A null, empty or non-numeric id throws
        // NumberFormatException straight to the caller, and callBack is never invoked. For example
        // "123" is sent as the integer 123, while "12a" throws. Unlike the shock calls, no "1"
        // timestamp key is added.
        params.put("qunid", Integer.parseInt(id));//群id
        EasyHttp.post("/appqun/jiePingTiXing").params(params).timeStamp(true).accessToken(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                BaseResult wrapper = new BaseResult(s);
                Log.i(TAG, "sendScreenShotNotify===onSuccess==" + s + "==\n 解密后数据：" + wrapper.data_json);
                // This method splits on the server's own result. isSuccess() routes to onSuccess;
                // otherwise failureCause() goes to onError. Callers therefore receive server-side
                // refusals and transport errors through the same onError path.
                if (wrapper.isSuccess()) {
                    callBack.onSuccess(wrapper);
                } else {
                    callBack.onError(wrapper.failureCause());
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "sendScreenShotNotify===onError== code = " + e.getCode() + "==" + e.getMessage());
                callBack.onError(e);
            }
        });
    }


    /**
     * 发送个人名片
     *
     * @param haoyouId   被分享人的id
     */
    public static void sendBusinessCard(String haoyouId, String tencentId, int type, final CallBack<BaseResult> callBack) {
        // Sends haoyouId as "haoyouid", tencentId as "jieshoutengxunid", type unchanged, and the
        // "1" epoch-milliseconds key. Like sendScreenShotNotify, it checks isSuccess before
        // choosing between onSuccess and onError.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", haoyouId);
        params.put("jieshoutengxunid", tencentId);
        params.put("type", type);
        EasyHttp.post("/apphaoyou/faSongMingPian").params(params).timeStamp(true).accessToken(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                BaseResult wrapper = new BaseResult(s);
                Log.i(TAG, "shockedFriend===onSuccess==" + s + "==\n 解密后数据：" + wrapper.data_json);
                // Only this method and sendScreenShotNotify turn an unsuccessful BaseResult into
                // onError. Every other method leaves that decision to its caller.
                if (wrapper.isSuccess()) {
                    callBack.onSuccess(wrapper);
                } else {
                    callBack.onError(wrapper.failureCause());
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "shockedFriend===onError== code = " + e.getCode() + "==" + e.getMessage());
                callBack.onError(e);
            }
        });
    }




    /**
     * 发送红包
     */
    public static void sendPacket(SendPackInfo sendPackInfo, CallBack<BaseResult> callBack) {
        // Copies receiverId, amount, title and payPass from sendPackInfo into the form. A null
        // sendPackInfo throws NullPointerException on the first field read, before any request is
        // made. No "1" timestamp key is added for red-packet sends.
        HttpParams params = new HttpParams();
        params.put("jieshouid", sendPackInfo.receiverId);//红包被领取id
        params.put("money", sendPackInfo.amount);//金额
        params.put("name", sendPackInfo.title);//红包名字
        params.put("zhifumima", sendPackInfo.payPass);
        EasyHttp.post("/apphongbao/faGeRenHongBao").params(params)
                .timeStamp(true)
                .accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s_cipher) {
                        // The string is wrapped without a success check. A refused send, such as
                        // one the server rejects, still reaches onSuccess, and the caller decides
                        // from the BaseResult whether the packet went out.
                        BaseResult wrapper = new BaseResult(s_cipher);
                        Log.i(TAG, "发送个人红包===onSuccess==" + s_cipher + "==\n 解密后数据：" + wrapper.data_json);
                        callBack.onSuccess(wrapper);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "发送个人红包===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }
                });
    }

    /**
     * 发送群红包
     */
    public static void sendGroupPacket(SendPackInfo sendPackInfo, CallBack<BaseResult> callBack) {
        // Group send has no receiver id. It adds groupId as "qunid" and count as "shuliang";
        // amount, title and payPass are passed as in sendPacket.
        HttpParams params = new HttpParams();
        params.put("money", sendPackInfo.amount);//金额
        params.put("name", sendPackInfo.title);//红包名字
        params.put("qunid", sendPackInfo.groupId);
        params.put("shuliang", sendPackInfo.count);
        params.put("zhifumima", sendPackInfo.payPass);
        EasyHttp.post("/apphongbao/fahongbaoQun").params(params)
                .timeStamp(true)
                .accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s_cipher) {
                        BaseResult wrapper = new BaseResult(s_cipher);
                        Log.i(TAG, "发送群红包===onSuccess==" + s_cipher + "==\n 解密后数据：" + wrapper.data_json);
                        // As with sendPacket, every parsed response goes to onSuccess regardless
                        // of the server's result flag.
                        callBack.onSuccess(wrapper);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "发送群红包===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }
                });
    }

    /**
     * 发送专属红包
     */
    public static void sendExclusiveRedPack(SendPackInfo sendPackInfo, CallBack<BaseResult> callBack) {
        // Carries both a group id and a single receiverId, together with amount, title and
        // payPass, so it combines the fields of sendPacket and sendGroupPacket.
        HttpParams params = new HttpParams();
        params.put("qunid", sendPackInfo.groupId);
        params.put("jieshouid", sendPackInfo.receiverId);
        params.put("money", sendPackInfo.amount);
        params.put("name", sendPackInfo.title);
        params.put("zhifumima", sendPackInfo.payPass);
        EasyHttp.post("/apphongbao/qunfazhuanshuHongBao").params(params)
                .timeStamp(true).accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        BaseResult wrapper = new BaseResult(s);
                        Log.i(TAG, "sendExclusiveRedPack===onSuccess==" + s + "==\n 解密后数据：" + wrapper.data_json);
                        callBack.onSuccess(wrapper);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "sendExclusiveRedPack===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }
                });
    }

    /**
     * 领取红包
     */
    public static void receivePacket(int redPacketId, int groupId, final CallBack<BaseResult> callBack) {
        // Both ids are sent as ints, and "1" again carries the epoch milliseconds. The caller must
        // pass the group id even though the path differs from the group claim path.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("hongbaoid", redPacketId);
        params.put("qunid", groupId);
        EasyHttp.post("/apphongbao/lingQuGeRen").
                params(params)
                .timeStamp(true)
                .accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        BaseResult wrapper = new BaseResult(s);
                        Log.i(TAG, "===onSuccess==" + s + "==\n 解密后数据：" + wrapper.data_json);
                        // The response is forwarded without an isSuccess check, so a claim the
                        // server refuses still arrives in onSuccess.
                        callBack.onSuccess(wrapper);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }
                });

    }

    /**
     * Same three form fields as receivePacket. Only the posted path differs, so the caller chooses
     * between the two by which method it calls.
     */
    public static void receiveGroupPacket(int redPacketId, int groupId, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("hongbaoid", redPacketId);
        params.put("qunid", groupId);
        EasyHttp.post("/apphongbao/lingquQun").
                params(params)
                .timeStamp(true)
                .accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        BaseResult wrapper = new BaseResult(s);
                        Log.i(TAG, "===onSuccess==" + s + "==\n 解密后数据：" + wrapper.data_json);
                        callBack.onSuccess(wrapper);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }
                });

    }

    /**
     * Differs from receiveGroupPacket in its path, in its entry log line, and in leaving out the
     * "1" timestamp key.
     */
    public static void receiveExclusiveRedPack(int redPacketId, int groupId, final CallBack<BaseResult> callBack) {
        Log.i(TAG,"===========receiveExclusiveRedPack===========");
        HttpParams params = new HttpParams();
        params.put("hongbaoid", redPacketId);
        params.put("qunid", groupId);
        EasyHttp.post("/apphongbao/lingQuqunZhuanShuRen").
                params(params)
                .timeStamp(true)
                .accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        BaseResult wrapper = new BaseResult(s);
                        Log.i(TAG, "receiveExclusiveRedPack===onSuccess==" + s + "==\n 解密后数据：" + wrapper.data_json);
                        callBack.onSuccess(wrapper);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "receiveExclusiveRedPack===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }
                });

    }

    /**
     * 查询红包状态
     */
    public static void getPacketState(CustomMessageBean customMessageBean, final CallBack<ResultWrapper<RedPackState>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // The packet id comes from getId() on the message bean. The bean must be non-null, or this
        // line throws before any request is made.
        params.put("hongbaoid", customMessageBean.getId());
        // When getGroupId() returns -1, the receiver id is sent under "qunid" instead, so the key
        // always carries a value. For example, groupId -1 with receiverId 88 sends qunid 88, and
        // groupId 5 sends qunid 5 whatever the receiver id is.
        if (customMessageBean.getGroupId() == -1) {
            params.put("qunid", customMessageBean.getReceiverId());
        } else {
            params.put("qunid", customMessageBean.getGroupId());
        }
        EasyHttp.post("/apphongbao/hongBaoState").
                params(params).timeStamp(true).accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s_cipher) {
                        // The empty braces create an anonymous subclass, which keeps RedPackState
                        // as its generic superclass argument at runtime. A plain new
                        // ResultWrapper<RedPackState>() would have that argument erased. obtain
                        // then parses the response string into this wrapper.
                        ResultWrapper<RedPackState> wrapper = new ResultWrapper<RedPackState>() {
                        }.obtain(s_cipher);
                        Log.i(TAG, "====领取状态==onSuccess==" + s_cipher + "==\n 解密后数据：" + wrapper.data_json);
                        // The wrapper is passed on whatever the server's result, so the caller
                        // reads both the success flag and the RedPackState from it.
                        callBack.onSuccess(wrapper);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "====领取状态==Code: " + e.getCode() + ", =onError=" + e.getMessage());
                        callBack.onError(e);
                    }
                });
    }

    /**
     * 获取红包详情列表
     *
     * @param packetId 红包id
     */
    public static void getPacketDetails(int packetId, final CallBack<ResultWrapper<RedPackRecords>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // Only the packet id and the "1" key are sent. No group id is needed for the detail list,
        // unlike getPacketState.
        params.put("hongbaoid", packetId);
        EasyHttp.post("/apphongbao/lingqulist").
                params(params).timeStamp(true).accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s_cipher) {
                        // Same anonymous-subclass pattern as getPacketState, here keeping
                        // RedPackRecords as the type argument for obtain.
                        ResultWrapper<RedPackRecords> wrapper = new ResultWrapper<RedPackRecords>() {
                        }.obtain(s_cipher);
                        // The raw and parsed data are logged on two separate lines here, where the
                        // other methods log them on one combined line.
                        Log.i(TAG, "红包领取详情===onSuccess==" + s_cipher);
                        Log.i(TAG, "红包领取详情===解密后数据：" + wrapper.data_json);
                        callBack.onSuccess(wrapper);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "红包领取详情===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }
                });
    }

    /**
     * 获取红包记录列表
     *
     * @param redPacketType 类型
     * @param page          页
     */
    public static void getPacketRecords(int redPacketType, int page,
                                        final CallBack<ResultsWrapper<RedPackData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // redPacketType is sent unchanged as "leixing". No range is checked here, so any int
        // reaches the server.
        params.put("leixing", redPacketType);
        // page is sent unchanged as "pageNo". Zero or negative values are not rejected on the
        // client.
        params.put("pageNo", page);
        EasyHttp.post("/apphongbaojiLu/list").
                params(params).timeStamp(true).accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s_cipher) {
                        // ResultsWrapper is used instead of ResultWrapper because this endpoint
                        // returns a list. The anonymous subclass keeps RedPackData as the element
                        // type argument for obtain.
                        ResultsWrapper<RedPackData> wrapper = new ResultsWrapper<RedPackData>() {
                        }.obtain(s_cipher);
                        Log.i(TAG, "红包记录列表===onSuccess==" + s_cipher + "==\n 解密后数据：" + wrapper.data_json);
                        callBack.onSuccess(wrapper);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "红包记录列表===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }
                });
    }

    /**
     * 修改禁抢群状态
     *
     * @param groupId 群id
     * @param forbid  禁抢状态
     */
    public static void modifyWhitelistShowState(String groupId, int forbid, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // Here "1" and, below, "jinqiang" are sent as strings built by concatenation; for example
        // forbid 0 becomes "0". Most other methods put these values as numbers.
        params.put("1", System.currentTimeMillis() + "");
        params.put("qunid", groupId);
        // forbid is converted without validation, so any int reaches the server as its decimal
        // text.
        params.put("jinqiang", forbid + "");
        EasyHttp.post("appqun/jinqiang").params(params)
                .timeStamp(true)
                .accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s_cipher) {
                        // Any parsed response goes to onSuccess, so a flag change the server
                        // refuses is visible only through the returned BaseResult.
                        BaseResult wrapper = new BaseResult(s_cipher);
                        Log.i(TAG, "=====modifyWhitelistShowState=onSuccess==" + s_cipher + "==\n 解密后数据：" + wrapper.data_json);
                        callBack.onSuccess(wrapper);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "====modifyWhitelistShowState===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }
                });
    }

    /**
     * 修改红包领取状态
     *
     * @param qunId  群id
     * @param userId 用户id
     * @param status 红包领取状态
     */
    public static void allowReceiveState(String qunId, String userId, int status, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // The "1" key is a string here, while status stays an int under "state". qunId and userId
        // pass through as the given strings.
        params.put("1", System.currentTimeMillis() + "");
        params.put("qunid", qunId);
        params.put("state", status);
        params.put("userid", userId);
        // Sets accessToken before timeStamp, the reverse of every other method. Both flags end up
        // true either way.
        EasyHttp.post("/appqunchengyuan/updateHongBaoState").params(params)
                .accessToken(true).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s_cipher) {
                        // Like most methods here, this one wraps the response and forwards it
                        // without an isSuccess check. Callers must test the result themselves
                        // before treating the permission change as applied.
                        BaseResult wrapper = new BaseResult(s_cipher);
                        Log.i(TAG, "=====红包领取状态=onSuccess==" + s_cipher + "==\n 解密后数据：" + wrapper.data_json);
                        callBack.onSuccess(wrapper);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "====红包领取状态===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }
                });
    }
}
