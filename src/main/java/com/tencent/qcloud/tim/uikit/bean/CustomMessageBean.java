/*
 * Carries the payload of a custom chat message, which Gson fills from JSON through the
 * SerializedName keys, and stores the message kinds as string type codes. Readers use the getters;
 * only groupId and the two groups of referral fields can be changed after parsing. needSkip
 * combines mMsgType with the login user from TIMManager to decide whether a received or claimed
 * red-packet message is skipped.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.imsdk.TIMManager;

import java.io.Serializable;

//自定义消息
public class CustomMessageBean implements Serializable {
    /**
     * Type codes are strings matched with equals against mMsgType, so a value such as "02" or " 2"
     * matches no constant.
     */
    public static final String TYPE_PACK_SENT = "1";        // 发出的红包
    public static final String TYPE_PACK_RECEIVED = "2";    // 收到的红包
    public static final String TYPE_GROUP_NOTIFICATION = "4"; // 群通知
    public static final String TYPE_TRANSFER_CASH = "6";     // 转账
    public static final String TYPE_PACK_CLAIMED = "7";     // 已领取
    public static final String TYPE_PACK_EXCLUSIVE = "8";     // 专属红包
    public static final String TYPE_SHOCKED= "9";  // 震动
    public static final String TYPE_SEND_CARTE = "10";  // 发送单聊名片
    public static final String TYPE_SHOCKED_GROUP= "11";  // 震动  群聊
    public static final String TYPE_SEND_CARTE_GROUP = "12";  // 发送群聊名片

    @SerializedName("touxiang")
    private String mAvatarUrl;
    @SerializedName("nicheng")
    private String mNickname;
    /**
     * Int and long fields stay 0 when their key is absent from the JSON, so a 0 here cannot be
     * told apart from a missing value.
     */
    @SerializedName("jishouid")
    private int mReceiverId;
    @SerializedName("jishounihceng")
    private String mReceiverName;
    @SerializedName("datetime")
    private long mDateTime;
    @SerializedName("name")
    private String mName;
    @SerializedName("hongbaoid")
    private int mId;
    @SerializedName("xiaoxileixing")
    private String mMsgType;
    /**
     * Compared with the login user in needSkip; a null here matches only a null login user.
     */
    @SerializedName("tengxuncode")
    private String mTXCode;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("content")
    private String mContent;
    @SerializedName("money")
    private String mMoney;
    @SerializedName("zhuanzhangid")
    private int mTransferId;

    @SerializedName("beituijianrenid")
    private int mBeiTuiRenId;

    @SerializedName("beituijiantengxuncode")
    private String mBeiTuiRenTxcode;

    @SerializedName("beituijiantouxiang")
    private String mBeiTuiRenAvatar;

    @SerializedName("beituijiannicheng")
    private String mBeiTuiRenNickName;

    @SerializedName("tuijianrenid")
    private int mTuiRenId;   // 推荐红包的人id
    @SerializedName("tuijianrentengxuncode")
    private String mTuiRenTxcode;  // 推荐红包的人tengxuncode
    @SerializedName("tuijianrentouxiang")
    private String mTuiRenAvatar;  // 推荐红包的人头像
    @SerializedName("tuijianrennicheng")
    private String mTuiRenNickName;  // 推荐红包的人昵称


    /**
     * Has no SerializedName, so Gson reads it from a "groupId" key. The class keeps its default
     * constructor, so Gson runs this initializer and the -1 survives parsing when that key is
     * missing; setGroupId can change it later.
     */
    private int groupId = -1;

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getContent() {
        return mContent;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return mId;
    }

    /**
     * Money is kept as the JSON string, not a number, so callers must parse it before doing
     * arithmetic.
     */
    public String getMoney() {
        return mMoney;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getMsgType() {
        return mMsgType;
    }

    public String getName() {
        return mName;
    }

    public String getNickname() {
        return mNickname;
    }

    public int getReceiverId() {
        return mReceiverId;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public String getTXCode() {
        return mTXCode;
    }

    public int getTransferId() {
        return mTransferId;
    }

    public String getmBeiTuiRenAvatar() {
        return mBeiTuiRenAvatar;
    }

    public int getmBeiTuiRenId() {
        return mBeiTuiRenId;
    }

    public String getmBeiTuiRenNickName() {
        return mBeiTuiRenNickName;
    }

    public String getmBeiTuiRenTxcode() {
        return mBeiTuiRenTxcode;
    }

    public String getmTuiRenAvatar() {
        return mTuiRenAvatar;
    }

    public int getmTuiRenId() {
        return mTuiRenId;
    }

    public String getmTuiRenNickName() {
        return mTuiRenNickName;
    }

    public String getmTuiRenTxcode() {
        return mTuiRenTxcode;
    }

    /**
     * Example: mMsgType "2" with mTXCode "u1" while "u2" is logged in returns true. The same
     * message with mTXCode "u2" returns false, and type "1" returns false whatever the code.
     */
    public boolean needSkip() {
        // 收到或已领取的红包消息，且腾讯号不是当前登录用户
        String loginUser = TIMManager.getInstance().getLoginUser();
        // TextUtils.equals is null-safe, so a missing mTXCode does not throw; it counts as a match
        // only when the login user is also null.
        return (TYPE_PACK_RECEIVED.equals(mMsgType) || TYPE_PACK_CLAIMED.equals(mMsgType))
                && !TextUtils.equals(mTXCode, loginUser);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setmBeiTuiRenAvatar(String mBeiTuiRenAvatar) {
        this.mBeiTuiRenAvatar = mBeiTuiRenAvatar;
    }

    public void setmBeiTuiRenId(int mBeiTuiRenId) {
        this.mBeiTuiRenId = mBeiTuiRenId;
    }

    public void setmBeiTuiRenNickName(String mBeiTuiRenNickName) {
        this.mBeiTuiRenNickName = mBeiTuiRenNickName;
    }

    public void setmBeiTuiRenTxcode(String mBeiTuiRenTxcode) {
        this.mBeiTuiRenTxcode = mBeiTuiRenTxcode;
    }

    public void setmTuiRenAvatar(String mTuiRenAvatar) {
        this.mTuiRenAvatar = mTuiRenAvatar;
    }

    public void setmTuiRenId(int mTuiRenId) {
        this.mTuiRenId = mTuiRenId;
    }

    public void setmTuiRenNickName(String mTuiRenNickName) {
        this.mTuiRenNickName = mTuiRenNickName;
    }

    public void setmTuiRenTxcode(String mTuiRenTxcode) {
        this.mTuiRenTxcode = mTuiRenTxcode;
    }

    /**
     * Lists every field, groupId included, in an order that differs slightly from the
     * declarations; new fields must be added here by hand.
     */
    @Override
    public String toString() {
        return "CustomMessageBean{" +
                "mAvatarUrl='" + mAvatarUrl + '\'' +
                ", mNickname='" + mNickname + '\'' +
                ", mReceiverId=" + mReceiverId +
                ", mReceiverName='" + mReceiverName + '\'' +
                ", mDateTime=" + mDateTime +
                ", mName='" + mName + '\'' +
                ", mId=" + mId +
                ", mMsgType='" + mMsgType + '\'' +
                ", mTXCode='" + mTXCode + '\'' +
                ", mMsg='" + mMsg + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mMoney='" + mMoney + '\'' +
                ", mTransferId=" + mTransferId +
                ", groupId=" + groupId +
                ", mBeiTuiRenId=" + mBeiTuiRenId +
                ", mBeiTuiRenTxcode='" + mBeiTuiRenTxcode + '\'' +
                ", mBeiTuiRenAvatar='" + mBeiTuiRenAvatar + '\'' +
                ", mBeiTuiRenNickName='" + mBeiTuiRenNickName + '\'' +
                ", mTuiRenId=" + mTuiRenId +
                ", mTuiRenAvatar='" + mTuiRenAvatar + '\'' +
                ", mTuiRenTxcode='" + mTuiRenTxcode + '\'' +
                ", mTuiRenNickName='" + mTuiRenNickName + '\'' +
                '}';
    }
}
