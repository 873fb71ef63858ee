package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Draws the custom messages that the kit has no row for.
 */
public interface IOnCustomMessageDrawListener {
    /**
     * Called on each bind, after the row is reset to the "not supported" text, so the drawing
     * starts from that state.
     */
    void onDraw(ICustomMessageViewGroup parent, MessageInfo info);
}
