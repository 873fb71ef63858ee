package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A group as the server describes one: a search or QR-code result.
 */
public class LocalGroupInfo implements Parcelable {
    /** The group's id on the server (qunid). */
    @SerializedName(value = "qunid", alternate = {"id"})
    public String localId;
    /** The group's IM id. */
    @SerializedName(value = "quntxcode", alternate = {"tengxuncode"})
    public String txCode;
    /** The group's code, shown as its ID. */
    @SerializedName("quncode")
    public String groupCode;
    @SerializedName(value = "qunname", alternate = {"name"})
    public String name;
    @SerializedName(value = "qunpic", alternate = {"pic"})
    public String avatarUrl;
    @SerializedName("gonggao")
    public String notice;
    /** Whether the signed-in user is a member; filled by the screens, not the server. */
    public boolean isMember;

    /**
     * No-argument constructor, used by Gson and by the screens.
     */
    public LocalGroupInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, then one byte. A new field
     * goes into both methods at the same position.
     */
    protected LocalGroupInfo(Parcel in) {
        localId = in.readString();
        txCode = in.readString();
        groupCode = in.readString();
        name = in.readString();
        avatarUrl = in.readString();
        notice = in.readString();
        // Any byte other than 0 reads as true; the writer only writes 1 or 0.
        isMember = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localId);
        dest.writeString(txCode);
        dest.writeString(groupCode);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(notice);
        // isMember crosses the parcel even though the server never sends it.
        dest.writeByte((byte) (isMember ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this to rebuild the object from an Intent or Bundle.
     */
    public static final Creator<LocalGroupInfo> CREATOR = new Creator<LocalGroupInfo>() {
        @Override
        public LocalGroupInfo createFromParcel(Parcel in) {
            return new LocalGroupInfo(in);
        }

        @Override
        public LocalGroupInfo[] newArray(int size) {
            return new LocalGroupInfo[size];
        }
    };
}
