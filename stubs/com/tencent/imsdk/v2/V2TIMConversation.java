// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMConversation, its type constants.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int CONVERSATION_TYPE_INVALID = 0;
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    V2TIMConversation() {
    }
}
