// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMUserFullInfo, a user's profile.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMUserFullInfo {
    String userID;
    String nickName;
    String faceUrl;
    /**
     * Lacks the SDK profile's gender, birthday, level and role.
     */
    String selfSignature;
    /** The profile's custom fields, as the server set them (the stand-in: userid and usercode). */
    final HashMap<String, byte[]> customInfo = new HashMap<>();

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    @Override
    public String toString() {
        return "V2TIMUserFullInfo--->userID:" + userID + ", nickName:" + nickName + ", faceUrl:" + faceUrl
                + ", selfSignature:" + selfSignature;
    }
}
