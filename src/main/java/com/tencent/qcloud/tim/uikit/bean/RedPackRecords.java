/*
 * Holds a Gson-parsed summary of one red packet: avatar, nickname, amounts and counts, plus mList
 * with one RedPackData for each element of the JSON list.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//返回含有记录的列表返回 bean
public class RedPackRecords {
    @SerializedName("touxiang")
    private String mAvatar;        // 头像
    @SerializedName("nicheng")
    private String mNickname;      // 昵称
    @SerializedName("lingqumoney")
    private float mMoney;       // 领取的金额
    @SerializedName("hongbaoname")
    private String mTitle;         // 红包标题
    @SerializedName("money")
    private float mTotalMoney;  // 总金额
    @SerializedName("zong")
    private int mNum;             // 个数
    @SerializedName("yilingqu")
    private int mReceivedNum;     // 已领取的红包数
    /**
     * Stays null when the list key is absent from the JSON, so check it before iterating.
     */
    @SerializedName("list")
    private List<RedPackData> mList;

    public String getAvatar() {
        return mAvatar;
    }

    /**
     * Returns the field itself, not a copy, so sorting the result reorders the list held here;
     * RedPackData sorts newest first.
     */
    public List<RedPackData> getList() {
        return mList;
    }

    public float getMoney() {
        return mMoney;
    }

    public String getNickname() {
        return mNickname;
    }

    public int getNum() {
        return mNum;
    }

    public int getReceivedNum() {
        return mReceivedNum;
    }

    public String getTitle() {
        return mTitle;
    }

    public float getTotalMoney() {
        return mTotalMoney;
    }

    @NonNull
    @Override
    public String toString() {
        // mList is printed through each RedPackData.toString, so this output grows with the number
        // of entries.
        return "RedPackRecords{" +
                "mAvatar='" + mAvatar + '\'' +
                ", mNickname='" + mNickname + '\'' +
                ", mMoney='" + mMoney + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mTotalMoney='" + mTotalMoney + '\'' +
                ", mNum=" + mNum +
                ", mReceivedNum=" + mReceivedNum +
                ", mList=" + mList +
                '}';
    }
}
