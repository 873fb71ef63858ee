package com.tencent.qcloud.tim.uikit.modules.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * News of requests waiting to be dealt with: how many friend requests and how many group
 * requests are new, for the badges of the contact screen's "new friends" and "group notices".
 */
public class ApplyMessage implements Parcelable {
    private int friendApplyCount;
    private int groupApplyCount;

    /**
     * The counts are stored as given, with no check on range or sign.
     */
    public ApplyMessage(int friendApplyCount, int groupApplyCount) {
        this.friendApplyCount = friendApplyCount;
        this.groupApplyCount = groupApplyCount;
    }

    /**
     * Reads in the order writeToParcel writes: friend count, then group count. Change both methods
     * together.
     */
    protected ApplyMessage(Parcel in) {
        friendApplyCount = in.readInt();
        groupApplyCount = in.readInt();
    }

    public int getFriendApplyCount() {
        return friendApplyCount;
    }

    public int getGroupApplyCount() {
        return groupApplyCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(friendApplyCount);
        dest.writeInt(groupApplyCount);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors.
        return 0;
    }

    public static final Creator<ApplyMessage> CREATOR = new Creator<ApplyMessage>() {
        @Override
        public ApplyMessage createFromParcel(Parcel in) {
            return new ApplyMessage(in);
        }

        @Override
        public ApplyMessage[] newArray(int size) {
            return new ApplyMessage[size];
        }
    };

    @Override
    public String toString() {
        return "ApplyMessage{friendApplyCount=" + friendApplyCount + ", groupApplyCount=" + groupApplyCount + "}";
    }
}
