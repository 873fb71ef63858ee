/*
 * Tells whether a message's parsed custom payload has the TYPE_SHOCKED or TYPE_SHOCKED_GROUP type.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;

/**
 * Tells the kinds of custom messages apart.
 */
public class CustomMessageHelper {

    public static boolean isShockedEvent(MessageInfo info) {
        return isType(info, CustomMessageBean.TYPE_SHOCKED);
    }

    public static boolean isShockedGroupEvent(MessageInfo info) {
        return isType(info, CustomMessageBean.TYPE_SHOCKED_GROUP);
    }

    private static boolean isType(MessageInfo info, String type) {
        // False for a null message or one with no parsed payload, such as a non-custom message or
        // one whose JSON did not parse.
        return info != null && info.getCustomMessage() != null
                && TextUtils.equals(info.getCustomMessage().getMsgType(), type);
    }
}
