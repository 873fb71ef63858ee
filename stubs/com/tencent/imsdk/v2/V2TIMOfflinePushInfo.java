// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMOfflinePushInfo, the push notice of a message (the stand-in pushes nothing).
package com.tencent.imsdk.v2;

/**
 * Empty here, unlike the SDK's class with title and description setters.
 */
public class V2TIMOfflinePushInfo {
}
