// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMSDKListener, the SDK events the app listens to.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {

    public void onKickedOffline() {
    }

    /**
     * Never called by this stub, unlike the SDK, which calls it when the signature expires.
     */
    public void onUserSigExpired() {
    }
}
