/*
 * Parsed payload of a scanned QR code, filled by Gson and passed on as a Parcelable. The type
 * field is compared against TYPE_FRIEND or TYPE_GROUP; the user fields and the qun fields sit side
 * by side, and nothing here enforces which set is filled for a given type.
 */
package com.midaza.timchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QRCodeContent implements Parcelable
{
    /**
     * When the "leixing" key is missing, Gson leaves type at 0, which matches neither constant.
     */
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_GROUP = 2;
    
    public static final Creator<QRCodeContent> CREATOR = new Creator<QRCodeContent>()
    {
        @Override
        public QRCodeContent createFromParcel(Parcel in)
        {
            return new QRCodeContent(in);
        }
        
        @Override
        public QRCodeContent[] newArray(int size)
        {
            return new QRCodeContent[size];
        }
    };
    
    @SerializedName("leixing")
    public int type;
    
    @SerializedName("userid")
    public int userId;
    
    @SerializedName("usercode")
    public String userCode;
    
    @SerializedName("userphone")
    public String userPhone;
    
    @SerializedName("tengxuncode")
    public String txCode;
    
    @SerializedName("qunid")
    public int qunId;
    
    @SerializedName("quncode")
    public String qunCode;
    
    public QRCodeContent(Parcel in)
    {
        // The read order is type, userPhone, userCode, userId, txCode, qunId, qunCode. It differs
        // from the declaration order but mirrors writeToParcel, so changing one side alone shifts
        // values into the wrong fields.
        type = in.readInt();
        userPhone = in.readString();
        userCode = in.readString();
        userId = in.readInt();
        txCode = in.readString();
        qunId = in.readInt();
        qunCode = in.readString();
    }
    
    public QRCodeContent()
    {
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(type);
        dest.writeString(userPhone);
        dest.writeString(userCode);
        dest.writeInt(userId);
        dest.writeString(txCode);
        dest.writeInt(qunId);
        dest.writeString(qunCode);
    }
}
