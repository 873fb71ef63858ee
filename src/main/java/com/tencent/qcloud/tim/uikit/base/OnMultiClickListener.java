/*
 * Debounces clicks: onClick hands a click to onMultiClick only when at least 1000 ms of wall-clock
 * time have passed since the last accepted click. The first click always passes, because
 * lastClickTime starts at 0.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.view.View;

//防止多次点击
public abstract class OnMultiClickListener implements View.OnClickListener {
    private long lastClickTime;

    private int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            onMultiClick(v);
            lastClickTime = currentTime;
        }
    }

    public abstract void onMultiClick(View v);
}
