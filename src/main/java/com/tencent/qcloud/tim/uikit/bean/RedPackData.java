/*
 * Holds one element of the list in RedPackRecords; Gson fills it from JSON through the
 * SerializedName keys, and callers read it only through getters. Its natural order, defined by
 * compareTo, is by mReceiveDate with the latest first, so sorting a list of these puts the most
 * recent entries on top. Dates arrive in two forms: mCreateDate as a string and mReceiveDate as a
 * long.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RedPackData implements Comparable<RedPackData> {
    @SerializedName("createdate")
    private String mCreateDate;
    @SerializedName("hongbaoid")
    private int mRedPackId;
    @SerializedName("hongbaoname")
    private String mTitle;
    @SerializedName("id")
    private int mId;
    @SerializedName("jieshouid")
    private int mReceiveId;
    /**
     * The only field compareTo reads. A record whose key is absent keeps 0, so it sorts after
     * every record with a positive date.
     */
    @SerializedName("jieshudate")
    private long mReceiveDate;
    @SerializedName("leixing")
    private int mType;
    @SerializedName("lingqucode")
    private String mReceiverCode;
    @SerializedName("lingquid")
    private int mReceiverId;
    @SerializedName("lingqunicheng")
    private String mReceiverName;
    @SerializedName("lingquphone")
    private String mReceiverPhone;
    @SerializedName("lingqutouxiang")
    private String mReceiverAvatar;
    /**
     * mMoney and mTotalMoney are float, so Gson stores the nearest float to the JSON number; keep
     * this in mind before summing or comparing amounts.
     */
    @SerializedName("onemoney")
    private float mMoney;
    /**
     * Kept as int rather than boolean, and isMost returns it unchanged.
     */
    @SerializedName("shifouzuijia")
    private int mIsMost;
    @SerializedName("shuliang")
    private int mTotalCount;
    @SerializedName("state")
    private int mState;
    @SerializedName("usercode")
    private String mUserCode;
    @SerializedName("userid")
    private int mUserId;
    @SerializedName("usernicheng")
    private String mUserName;
    @SerializedName("userphone")
    private String mUserPhone;
    @SerializedName("usertouxiang")
    private String mUserAvatar;
    @SerializedName("zongmoney")
    private float mTotalMoney;

    public String getCreateDate() {
        return mCreateDate;
    }

    public int getId() {
        return mId;
    }

    public float getMoney() {
        return mMoney;
    }

    public long getReceiveDate() {
        return mReceiveDate;
    }

    public int getReceiveId() {
        return mReceiveId;
    }

    public String getReceiverAvatar() {
        return mReceiverAvatar;
    }

    public String getReceiverCode() {
        return mReceiverCode;
    }

    public int getReceiverId() {
        return mReceiverId;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public String getReceiverPhone() {
        return mReceiverPhone;
    }

    public int getRedPackId() {
        return mRedPackId;
    }

    public int getState() {
        return mState;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public float getTotalMoney() {
        return mTotalMoney;
    }

    public int getType() {
        return mType;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    /**
     * Despite the is prefix, this returns the raw int, so callers must compare it against the
     * value the JSON uses.
     */
    public int isMost() {
        return mIsMost;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints mId under the label id and puts the numeric mReceiveDate in quotes; the labels do
        // not match the JSON keys, and the format is not JSON.
        return "RedPackData{" +
                "mCreateDate='" + mCreateDate + '\'' +
                ", mRedPackId=" + mRedPackId +
                ", mTitle='" + mTitle + '\'' +
                ", id=" + mId +
                ", mReceiveId=" + mReceiveId +
                ", mReceiveDate='" + mReceiveDate + '\'' +
                ", mType=" + mType +
                ", mReceiverCode='" + mReceiverCode + '\'' +
                ", mReceiverId=" + mReceiverId +
                ", mReceiverName='" + mReceiverName + '\'' +
                ", mReceiverPhone='" + mReceiverPhone + '\'' +
                ", mReceiverAvatar='" + mReceiverAvatar + '\'' +
                ", mMoney=" + mMoney +
                ", mIsMost=" + mIsMost +
                ", mTotalCount=" + mTotalCount +
                ", mState=" + mState +
                ", mUserCode='" + mUserCode + '\'' +
                ", mUserId=" + mUserId +
                ", mUserName='" + mUserName + '\'' +
                ", mUserPhone='" + mUserPhone + '\'' +
                ", mUserAvatar='" + mUserAvatar + '\'' +
                ", mTotalMoney=" + mTotalMoney +
                '}';
    }

    /**
     * Uses explicit comparisons instead of returning a difference, because casting a long
     * difference to int could overflow and flip the sign. Example: 200 against 100 gives -1, so
     * the 200 record comes first. Equal dates give 0, and Collections.sort is stable, so such
     * records keep their input order.
     */
    @Override
    public int compareTo(RedPackData redPackData) {
        // 按领取时间倒序
        return mReceiveDate > redPackData.mReceiveDate ? -1 : (mReceiveDate == redPackData.mReceiveDate ? 0 : 1);
    }
}
