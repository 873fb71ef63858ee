/*
 * The signed-in user's profile: LocalUserInfo plus wallet, QR codes and payment bindings, with
 * three checks derived from text fields. There is no override of writeToParcel or CREATOR, so
 * parcelling crosses only the base fields and yields a LocalUserInfo.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's own profile (/appuser/info).
 */
public class UserInfo extends LocalUserInfo {
    @SerializedName("money")
    public float money;
    @SerializedName("dongtaibeijing")
    public String dynamicBgUrl;
    @SerializedName("erweima")
    public String qrCode;
    @SerializedName("shoukuanma")
    public String receiptQRCode;
    @SerializedName("zhifubao")
    public String alipay;
    @SerializedName("zhifubaoerweima")
    public String alipayQRCode;
    @SerializedName("xingming")
    public String realName;
    @SerializedName("shenfenzhenghao")
    public String idCardNum;
    @SerializedName("yinhang")
    public String bank;
    @SerializedName("yinhangkahao")
    public String bankCard;
    @SerializedName("yinhangming")
    public String realBankName;

    /**
     * TextUtils.isEmpty is true for null or "", so a missing alipay counts as not bound.
     */
    public boolean isAlipayBinded() {
        return !TextUtils.isEmpty(alipay);
    }

    public boolean isBankBinded() {
        return !TextUtils.isEmpty(bankCard);
    }

    /**
     * Needs both fields. For example, realName set but idCardNum empty gives false.
     */
    public boolean isVerified() {
        return !TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCardNum);
    }
}
