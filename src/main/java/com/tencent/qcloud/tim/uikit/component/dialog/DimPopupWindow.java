package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A full-width popup that dims the activity behind it while it shows.
 */
public class DimPopupWindow extends PopupWindow {
    private static final float DIM_ALPHA = 0.5f;
    private final Activity activity;

    public DimPopupWindow(View contentView, Activity activity) {
        this(contentView, activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public DimPopupWindow(View contentView, Activity activity, int width, int height) {
        super(contentView, width, height);
        this.activity = activity;
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(DIM_ALPHA);
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
