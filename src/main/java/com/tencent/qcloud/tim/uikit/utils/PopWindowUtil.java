package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Popups over a screen.
 */
public class PopWindowUtil {

    /**
     * Shows content in a popup at (x, y) of the list of rows inside the parent (as a row's getX and getY give
     * them), or of the parent itself when it holds no list; a tap outside closes it.
     */
    public static PopupWindow popupWindow(View content, View parent, int x, int y) {
        // Focusable, so a back press and an outside tap dismiss the popup.
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background must be set for outside touches to close the popup on older Android
        // versions.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        View list = list(parent);
        // x and y are relative to the list, so they are added to the list's position in the
        // window.
        int[] origin = new int[2];
        (list != null ? list : parent).getLocationInWindow(origin);
        window.showAtLocation(parent, Gravity.NO_GRAVITY, origin[0] + x, origin[1] + y);
        return window;
    }

    /**
     * Depth first, taking the first match in child order. The view itself counts.
     */
    private static View list(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
