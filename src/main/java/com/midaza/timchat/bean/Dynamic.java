/*
 * Gson target for a posted item with text, images, location, and like and comment counts. The
 * fields are read-only except the message, liked state and like count, whose setters allow local
 * updates after user actions. As with comments, only a liked state of exactly 1 counts as liked.
 */
package com.midaza.timchat.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dynamic
{
    @SerializedName("id")
    private int mId;
    
    @SerializedName("userid")
    private String mUserId;
    
    @SerializedName("pic")
    private String mPic;
    
    @SerializedName("nick")
    private String mNickname;
    
    @SerializedName("dianzannum")
    private int mLikes;
    
    /**
     * The release time and create date come from separate keys, and nothing here relates them.
     */
    @SerializedName("fubutime")
    private String mReleaseTime;
    
    @SerializedName("createdate")
    private String mCreateDate;
    
    /**
     * Null when "imageList" is absent, not an empty list, so callers must check before iterating.
     */
    @SerializedName("imageList")
    private List<String> mImageList;
    
    @SerializedName("message")
    private String mMessage;
    
    @SerializedName("shifoudianzan")
    private int mLikedState;
    
    @SerializedName("pinglunnum")
    private int mComments;
    
    /**
     * The coordinates stay as strings and may be null; parse them before any numeric use.
     */
    @SerializedName("lon")
    private String mLongitude;
    
    @SerializedName("lat")
    private String mLatitude;
    
    @SerializedName("city")
    private String mCity;
    
    @SerializedName("tengxuncode")
    private String txCode;
    
    @SerializedName("phone")
    private String mUserPhone;
    
    public String getCity()
    {
        return mCity;
    }
    
    public int getComments()
    {
        return mComments;
    }
    
    public String getCreateDate()
    {
        return mCreateDate;
    }
    
    public int getId()
    {
        return mId;
    }
    
    public List<String> getImageList()
    {
        return mImageList;
    }
    
    public String getLatitude()
    {
        return mLatitude;
    }
    
    public int getLikes()
    {
        return mLikes;
    }
    
    public String getLongitude()
    {
        return mLongitude;
    }
    
    public String getMessage()
    {
        return mMessage;
    }
    
    public void setMessage(String message)
    {
        mMessage = message;
    }
    
    public String getNickname()
    {
        return mNickname;
    }
    
    public String getPic()
    {
        return mPic;
    }
    
    public String getReleaseTime()
    {
        return mReleaseTime;
    }
    
    public String getTxCode()
    {
        return txCode;
    }
    
    public String getUserId()
    {
        return mUserId;
    }
    
    public String getUserPhone() {
        return mUserPhone;
    }
    
    /**
     * Any value other than 1, including the default 0, reads as not liked.
     */
    public boolean isLiked()
    {
        return mLikedState == 1;
    }
    
    public void setLikedState(int likedState)
    {
        mLikedState = likedState;
    }
    
    /**
     * The liked state is not touched here, so it must be updated separately to stay in step with
     * the count.
     */
    public void setLikes(int likes)
    {
        mLikes = likes;
    }
}
