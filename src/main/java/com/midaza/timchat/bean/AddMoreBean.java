/*
 * Holds a list of user records mapped from the JSON key "list" and lets it pass between Android
 * components as a Parcelable. It also offers a linear lookup by id. The Parcel constructor and
 * writeToParcel must stay symmetric: one typed list is written, and it is read back through
 * LocalUserInfo.CREATOR.
 */
package com.midaza.timchat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;

import java.util.List;

public class AddMoreBean implements Parcelable
{
    public static final Creator<AddMoreBean> CREATOR = new Creator<AddMoreBean>()
    {
        @Override
        public AddMoreBean createFromParcel(Parcel in)
        {
            return new AddMoreBean(in);
        }
        
        @Override
        public AddMoreBean[] newArray(int size)
        {
            return new AddMoreBean[size];
        }
    };
    
    @SerializedName("list")
    public List<LocalUserInfo> list;
    
    public AddMoreBean(Parcel in)
    {
        // createTypedArrayList returns null when a null list was written, so list can still be
        // null after unparceling.
        list = in.createTypedArrayList(LocalUserInfo.CREATOR);
    }
    
    public AddMoreBean()
    {
    }
    
    /**
     * Scans in list order and returns the first entry whose id equals the argument.
     * TextUtils.equals treats two nulls as equal, so a null id matches an entry with a null id; a
     * null or empty list, or no match, returns null.
     */
    public LocalUserInfo firstMatch(String id)
    {
        if (list != null && !list.isEmpty())
        {
            for (LocalUserInfo userInfo : list)
            {
                if (TextUtils.equals(userInfo.id, id))
                {
                    return userInfo;
                }
            }
        }
        return null;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(list);
    }
}
