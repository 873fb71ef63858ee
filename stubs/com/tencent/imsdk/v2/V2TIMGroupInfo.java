// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMGroupInfo, a group's profile as the logged-in user sees it.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMGroupInfo {
    String groupID;
    String groupType;
    String groupName;
    String notification;
    String introduction;
    String faceUrl;
    String owner;
    int memberCount;
    int role;
    boolean allMuted;
    /** The group's custom fields, as the server set them (the stand-in: qunid and the group's switches). */
    final HashMap<String, byte[]> customInfo = new HashMap<>();

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getNotification() {
        return notification;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The owner's user id. */
    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /** The logged-in user's role in the group (a V2TIMGroupMemberFullInfo role, 0 if not a member). */
    public int getRole() {
        return role;
    }

    public boolean isAllMuted() {
        return allMuted;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
