package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;

import java.nio.charset.StandardCharsets;

/**
 * Turns IM messages into the kit's MessageInfo.
 */
public class MessageInfoUtil {
    private static final String TAG = "MessageInfoUtil";

    public static MessageInfo timMessage2MessageInfo(V2TIMMessage timMessage) {
        if (timMessage == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTimMessage(timMessage);
        info.setGroup(!TextUtils.isEmpty(timMessage.getGroupID()));
        info.setFromUser(timMessage.getSender());
        info.setSelf(TextUtils.equals(timMessage.getSender(), V2TIMManager.getInstance().getLoginUser()));
        info.setMsgTime(timMessage.getTimestamp());
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && timMessage.getCustomElem() != null) {
            byte[] data = timMessage.getCustomElem().getData();
            try {
                info.setCustomMessage(new Gson().fromJson(new String(data, StandardCharsets.UTF_8), CustomMessageBean.class));
            } catch (JsonParseException e) {
                Log.w(TAG, "custom message is not JSON: " + e.getMessage());
            }
        }
        return info;
    }
}
