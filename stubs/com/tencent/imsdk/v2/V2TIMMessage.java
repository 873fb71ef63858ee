// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMMessage, the members the app reads.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    int elemType = V2TIM_ELEM_TYPE_NONE;
    String userID;
    String groupID;
    V2TIMCustomElem customElem;
    String sender;
    long timestamp;

    public int getElemType() {
        return elemType;
    }

    /** The peer of a one-to-one message, null in a group. */
    public String getUserID() {
        return userID;
    }

    /** The group of a group message, null otherwise. */
    public String getGroupID() {
        return groupID;
    }

    /** The IM user id of the sender. */
    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch, when the server took the message. */
    public long getTimestamp() {
        return timestamp;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
