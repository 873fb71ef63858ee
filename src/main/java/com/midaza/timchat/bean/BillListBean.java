/*
 * Gson target for one page of bill records, read from the "next" and "list" keys.
 */
package com.midaza.timchat.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tim.uikit.bean.BillData;

import java.util.List;

public class BillListBean
{
    @SerializedName("next")
    public int next;
    
    @SerializedName("list")
    public List<BillData> list;
    
    @NonNull
    @Override
    public String toString()
    {
        // The list prints through its own toString, so the output shows each BillData's
        // representation, or "null" if the list is absent.
        return "BillListBean{" + "next=" + next + ", list=" + list + '}';
    }
}
