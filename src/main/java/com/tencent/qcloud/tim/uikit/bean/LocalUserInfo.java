/*
 * A user that Gson fills from the server's keys and that is Parcelable so screens can pass it in
 * Intents. The seven strings and then isFriend as one byte go through writeToParcel and come back
 * through the Parcel constructor in the same order.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user as the server describes one: the signed-in user, a friend or a search result.
 */
public class LocalUserInfo implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("touxiang")
    public String avatarUrl;
    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("userphone")
    public String userPhone;
    @SerializedName("usercode")
    public String userCode;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("gexingqianming")
    public String signature;
    /**
     * Has no SerializedName, so Gson matches it only under its own field name; screens usually set
     * it.
     */
    public boolean isFriend;

    public LocalUserInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A new field goes into both at the same
     * position, or every later value shifts.
     */
    protected LocalUserInfo(Parcel in) {
        id = in.readString();
        avatarUrl = in.readString();
        nickname = in.readString();
        userPhone = in.readString();
        userCode = in.readString();
        txCode = in.readString();
        signature = in.readString();
        // Any nonzero byte is true; writeToParcel writes 1 or 0.
        isFriend = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(avatarUrl);
        dest.writeString(nickname);
        dest.writeString(userPhone);
        dest.writeString(userCode);
        dest.writeString(txCode);
        dest.writeString(signature);
        dest.writeByte((byte) (isFriend ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalUserInfo> CREATOR = new Creator<LocalUserInfo>() {
        @Override
        public LocalUserInfo createFromParcel(Parcel in) {
            return new LocalUserInfo(in);
        }

        @Override
        public LocalUserInfo[] newArray(int size) {
            return new LocalUserInfo[size];
        }
    };
}
