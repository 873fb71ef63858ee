package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

/**
 * A message row that a custom drawing fills: a view in the bubble, or a view in place of the row.
 */
public interface ICustomMessageViewGroup {
    /**
     * Replaces the bubble's contents with view. addMessageItemView replaces the whole row.
     */
    void addMessageContentView(View view);

    void addMessageItemView(View view);

    ViewGroup getContentLayout();
}
