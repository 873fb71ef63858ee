// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMGroupMemberFullInfo, a group member.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo {
    public static final int V2TIM_GROUP_MEMBER_UNDEFINED = 0;
    public static final int V2TIM_GROUP_MEMBER_ROLE_MEMBER = 200;
    public static final int V2TIM_GROUP_MEMBER_ROLE_ADMIN = 300;
    public static final int V2TIM_GROUP_MEMBER_ROLE_OWNER = 400;
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0;
    public static final int V2TIM_GROUP_MEMBER_FILTER_OWNER = 1;
    public static final int V2TIM_GROUP_MEMBER_FILTER_ADMIN = 2;
    public static final int V2TIM_GROUP_MEMBER_FILTER_COMMON = 4;

    String userID;
    String nickName;
    String nameCard;
    String faceUrl;
    /**
     * Unlike the SDK's class, there is no join time or mute end.
     */
    int role = V2TIM_GROUP_MEMBER_UNDEFINED;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    /** The member's name in this group ("" if none). */
    public String getNameCard() {
        return nameCard;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getRole() {
        return role;
    }

    @Override
    public String toString() {
        return "V2TIMGroupMemberFullInfo--->userID:" + userID + ", nickName:" + nickName + ", nameCard:" + nameCard
                + ", faceUrl:" + faceUrl + ", role:" + role;
    }
}
