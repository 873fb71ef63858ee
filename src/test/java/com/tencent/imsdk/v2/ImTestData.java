package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;

/** Builds the IM stand-in's data objects (their fields are package-private) for the kit's tests. */
public final class ImTestData {
    private ImTestData() {}

    public static V2TIMUserFullInfo user(String imId, String nickname, String userId, String userCode) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = imId;
        info.nickName = nickname;
        info.faceUrl = "";
        info.selfSignature = "hi";
        info.customInfo.put("userid", userId.getBytes(StandardCharsets.UTF_8));
        info.customInfo.put("usercode", userCode.getBytes(StandardCharsets.UTF_8));
        return info;
    }

    public static V2TIMFriendInfo friend(V2TIMUserFullInfo profile, String remark) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.userID = profile.userID;
        info.friendRemark = remark;
        info.userProfile = profile;
        return info;
    }

    /** A group the signed-in user has the given role in, with these custom fields (key, value, …). */
    public static V2TIMGroupInfoResult group(String imId, String name, int role, String... custom) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupID = imId;
        info.groupName = name;
        info.notification = "notice";
        info.memberCount = 3;
        info.role = role;
        for (int i = 0; i + 1 < custom.length; i += 2) {
            info.customInfo.put(custom[i], custom[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        V2TIMGroupInfoResult result = new V2TIMGroupInfoResult();
        result.groupInfo = info;
        return result;
    }

    public static V2TIMGroupInfoResult missingGroup() {
        V2TIMGroupInfoResult result = new V2TIMGroupInfoResult();
        result.resultCode = 10010;
        return result;
    }
}
