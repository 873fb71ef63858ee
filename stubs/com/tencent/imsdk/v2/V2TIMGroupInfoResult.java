// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMGroupInfoResult, one entry of getGroupsInfo.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {
    int resultCode;
    String resultMessage = "";
    V2TIMGroupInfo groupInfo;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public V2TIMGroupInfo getGroupInfo() {
        return groupInfo;
    }
}
