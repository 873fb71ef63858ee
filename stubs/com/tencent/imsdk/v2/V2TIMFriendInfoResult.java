// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMFriendInfoResult, one entry of getFriendsInfo.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    int resultCode;
    String resultInfo = "";
    int relation;
    V2TIMFriendInfo friendInfo;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    /** A V2TIMFriendCheckResult relation type. */
    public int getRelation() {
        return relation;
    }

    public V2TIMFriendInfo getFriendInfo() {
        return friendInfo;
    }
}
