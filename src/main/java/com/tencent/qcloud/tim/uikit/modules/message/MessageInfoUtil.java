/*
 * Converts IM SDK messages into MessageInfo and builds the text, image and file messages the chat
 * sends. timMessage2MessageInfo copies sender, time and status, then fills the type, extra and
 * dataPath for each element kind it knows, and gives null for any other. The build methods make
 * the SDK message, run it through the same conversion and then mark it as the user's own, sending
 * and stamped with the current time.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Turns IM messages into the kit's MessageInfo, and makes the messages the chat sends.
 */
public class MessageInfoUtil {
    private static final String TAG = "MessageInfoUtil";

    public static MessageInfo timMessage2MessageInfo(V2TIMMessage timMessage) {
        if (timMessage == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTimMessage(timMessage);
        // A message with a group id is a group message; a null or empty id means a one-to-one
        // chat.
        info.setGroup(!TextUtils.isEmpty(timMessage.getGroupID()));
        info.setFromUser(timMessage.getSender());
        info.setSelf(TextUtils.equals(timMessage.getSender(), V2TIMManager.getInstance().getLoginUser()));
        info.setMsgTime(timMessage.getTimestamp());
        // A locally revoked status becomes MSG_STATUS_REVOKE; any other SDK status is copied as it
        // is.
        info.setStatus(timMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED
                ? MessageInfo.MSG_STATUS_REVOKE : timMessage.getStatus());
        switch (timMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(timMessage.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setExtra("[图片]");
                // With an empty image list the local path is used; otherwise it is the URL of the
                // list's first entry.
                info.setDataPath(timMessage.getImageElem().getImageList().isEmpty()
                        ? timMessage.getImageElem().getPath() : timMessage.getImageElem().getImageList().get(0).getUrl());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                info.setMsgType(MessageInfo.MSG_TYPE_FILE);
                info.setExtra("[文件] " + timMessage.getFileElem().getFileName());
                info.setDataPath(timMessage.getFileElem().getPath());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                if (timMessage.getCustomElem() != null) {
                    // The payload bytes are read as UTF-8, and the raw JSON is kept in extra even
                    // if parsing fails below.
                    String json = new String(timMessage.getCustomElem().getData(), StandardCharsets.UTF_8);
                    info.setExtra(json);
                    try {
                        info.setCustomMessage(new Gson().fromJson(json, CustomMessageBean.class));
                    } catch (JsonParseException e) {
                        // Bad JSON leaves customMessage null, so the CustomMessageHelper checks
                        // give false for it, but the message is still returned.
                        Log.w(TAG, "custom message is not JSON: " + e.getMessage());
                    }
                }
                break;
            default:
                // Any other element kind gives null, so callers must skip null results.
                return null;
        }
        return info;
    }

    /**
     * A message the user sends, not sent yet.
     */
    private static MessageInfo buildSending(V2TIMMessage timMessage) {
        // A freshly made message has no sender or timestamp of its own yet, so those are set after
        // the conversion.
        MessageInfo info = timMessage2MessageInfo(timMessage);
        info.setSelf(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        // Seconds, the unit getMsgTime uses, e.g. 1700000123456 ms becomes 1700000123.
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        return info;
    }

    public static MessageInfo buildTextMessage(String text) {
        return buildSending(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    public static MessageInfo buildImageMessage(String path) {
        return buildSending(V2TIMManager.getMessageManager().createImageMessage(path));
    }

    public static MessageInfo buildFileMessage(String path) {
        // The shown name is the path's last part, e.g. /a/b/report.pdf gives report.pdf.
        return buildSending(V2TIMManager.getMessageManager().createFileMessage(path, new File(path).getName()));
    }
}
