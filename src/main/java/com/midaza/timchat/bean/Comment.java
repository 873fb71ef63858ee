/*
 * Represents a comment and its nested replies, filled by Gson from JSON whose keys vary between
 * responses and carried between components as a Parcelable. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, ending with the reply list. Equality and hashing
 * cover the scalar fields only. The like flag is an int, and only the value 1 means liked.
 */
package com.midaza.timchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Comment implements Parcelable
{
    public static final Creator<Comment> CREATOR = new Creator<Comment>()
    {
        @Override
        public Comment createFromParcel(Parcel in)
        {
            return new Comment(in);
        }
        
        @Override
        public Comment[] newArray(int size)
        {
            return new Comment[size];
        }
    };
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof Comment)) return false;
        Comment comment = (Comment) o;
        // mReplyList is left out, so two comments that differ only in their replies compare equal;
        // hashCode also omits it, which keeps the two methods consistent.
        return mLikes == comment.mLikes && mReplies == comment.mReplies && mId == comment.mId && mLikedState == comment.mLikedState && Objects.equals(mNickname, comment.mNickname) && Objects.equals(mPic, comment.mPic) && Objects.equals(mContent, comment.mContent) && Objects.equals(mCreateTime, comment.mCreateTime);
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hash(mLikes, mReplies, mId, mNickname, mPic, mContent, mCreateTime, mLikedState);
    }
    
    @SerializedName("dianzannum")
    private int mLikes;
    
    @SerializedName("huifunum")
    private int mReplies;
    
    @SerializedName("id")
    private int mId;
    
    /**
     * Gson fills this field from either "nick" or "name"; the same alternate-key rule applies to
     * the content and time fields below.
     */
    @SerializedName(value = "nick", alternate = "name")
    private String mNickname;
    
    @SerializedName("pic")
    private String mPic;
    
    @SerializedName(value = "pinglunneirong", alternate = "neirong")
    private String mContent;
    
    @SerializedName(value = "pingluntime", alternate = "createdate")
    private String mCreateTime;
    
    @SerializedName("shifoudianzan")
    private int mLikedState;
    
    @SerializedName("huiFuList")
    private List<Comment> mReplyList;
    
    public Comment(Parcel in)
    {
        mLikes = in.readInt();
        mReplies = in.readInt();
        mId = in.readInt();
        mNickname = in.readString();
        mPic = in.readString();
        mContent = in.readString();
        mCreateTime = in.readString();
        mLikedState = in.readInt();
        // The list is always created, so a null list written by writeList comes back as an empty
        // list. An instance built by Gson can still hold null here when "huiFuList" is missing.
        mReplyList = new ArrayList<>();
        // Nested entries were written with writeValue, which records their class, so Comment's
        // class loader is needed to rebuild them.
        in.readList(mReplyList, Comment.class.getClassLoader());
    }
    
    public Comment()
    {
    }
    
    public String getContent()
    {
        return mContent;
    }
    
    public String getCreateTime()
    {
        return mCreateTime;
    }
    
    public int getId()
    {
        return mId;
    }
    
    public int getLikes()
    {
        return mLikes;
    }
    
    public String getNickname()
    {
        return mNickname;
    }
    
    public String getPic()
    {
        return mPic;
    }
    
    public int getReplies()
    {
        return mReplies;
    }
    
    public List<Comment> getReplyList()
    {
        return mReplyList;
    }
    
    /**
     * Only 1 counts as liked; 0, 2 or any other value returns false.
     */
    public boolean isLiked()
    {
        return mLikedState == 1;
    }
    
    /**
     * This does not change mLikes; when toggling a like, callers must update both the state and
     * the count.
     */
    public void setLikedState(int likedState)
    {
        mLikedState = likedState;
    }
    
    public void setLikes(int likes)
    {
        mLikes = likes;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mLikes);
        dest.writeInt(mReplies);
        dest.writeInt(mId);
        dest.writeString(mNickname);
        dest.writeString(mPic);
        dest.writeString(mContent);
        dest.writeString(mCreateTime);
        dest.writeInt(mLikedState);
        // Each reply is written through writeValue, which calls that reply's writeToParcel, so
        // nesting of any depth is serialized recursively.
        dest.writeList(mReplyList);
    }
}
