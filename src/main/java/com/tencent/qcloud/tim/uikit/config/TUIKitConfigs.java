/*
 * Holds the kit's settings in one process-wide instance returned by getConfigs(). It has a general
 * part, which carries the SDK app id, and the IM SDK's own config object. Both start as fresh
 * defaults. The setters replace them whole and return the instance so calls can be chained.
 */
package com.tencent.qcloud.tim.uikit.config;

import com.tencent.imsdk.v2.V2TIMSDKConfig;

/**
 * The kit's settings: general ones and the IM SDK's.
 */
public class TUIKitConfigs {
    private static final TUIKitConfigs sConfigs = new TUIKitConfigs();

    private GeneralConfig generalConfig = new GeneralConfig();
    private V2TIMSDKConfig sdkConfig = new V2TIMSDKConfig();

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public TUIKitConfigs setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
        return this;
    }

    public V2TIMSDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public TUIKitConfigs setSdkConfig(V2TIMSDKConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        return this;
    }

    public static class GeneralConfig {
        /**
         * Stays 0 until setSDKAppId is called.
         */
        private int sdkAppId;

        public int getSDKAppId() {
            return sdkAppId;
        }

        public void setSDKAppId(int sdkAppId) {
            this.sdkAppId = sdkAppId;
        }
    }
}
