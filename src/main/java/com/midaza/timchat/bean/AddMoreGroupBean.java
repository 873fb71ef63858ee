/*
 * Same shape as the user bean, but for group records: a Gson-mapped "list" of LocalGroupInfo that
 * is Parcelable and searchable by localId. Reading and writing use one typed list in both
 * directions, so the two methods must change together.
 */
package com.midaza.timchat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;

import java.util.List;

public class AddMoreGroupBean implements Parcelable
{
    public static final Creator<AddMoreGroupBean> CREATOR = new Creator<AddMoreGroupBean>()
    {
        @Override
        public AddMoreGroupBean createFromParcel(Parcel in)
        {
            return new AddMoreGroupBean(in);
        }
        
        @Override
        public AddMoreGroupBean[] newArray(int size)
        {
            return new AddMoreGroupBean[size];
        }
    };
    
    @SerializedName("list")
    public List<LocalGroupInfo> list;
    
    public AddMoreGroupBean(Parcel in)
    {
        // If writeTypedList was given a null list, this returns null rather than an empty list.
        list = in.createTypedArrayList(LocalGroupInfo.CREATOR);
    }
    
    public AddMoreGroupBean()
    {
    }
    
    /**
     * Returns the first group whose localId equals the argument in list order, so with duplicate
     * localIds the earlier entry wins. A null localId matches an entry whose localId is null; a
     * null or empty list gives null.
     */
    public LocalGroupInfo firstMatch(String localId)
    {
        if (list != null && !list.isEmpty())
        {
            for (LocalGroupInfo groupInfo : list)
            {
                if (TextUtils.equals(groupInfo.localId, localId))
                {
                    return groupInfo;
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
