/*
 * Holds one panel entry's icon resource, title resource and click listener; InputLayoutUI's
 * addUnit reads the three getters to build the entry's view and to run the listener on a tap.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore;

import android.view.View;

/**
 * An entry of the input's "more" panel: an icon, a title and what a tap does.
 */
public class InputMoreActionUnit {
    private int iconResId;
    private int titleId;
    private View.OnClickListener onClickListener;

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Each setter returns the same unit so calls can be chained; ids that are never set stay 0.
     */
    public InputMoreActionUnit setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public int getTitleId() {
        return titleId;
    }

    public InputMoreActionUnit setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public InputMoreActionUnit setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
