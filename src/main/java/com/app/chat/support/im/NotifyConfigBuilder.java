/*
 * Puts an SDK config with info-level logging on the chat kit's configs from getConfigs and returns
 * those configs.
 */
package com.app.chat.support.im;

import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * The chat kit's settings for this app.
 */
public class NotifyConfigBuilder {

    public TUIKitConfigs build() {
        V2TIMSDKConfig sdkConfig = new V2TIMSDKConfig();
        sdkConfig.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO);
        return TUIKitConfigs.getConfigs().setSdkConfig(sdkConfig);
    }
}
