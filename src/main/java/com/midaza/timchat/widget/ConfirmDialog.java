/*
 * Shows a two-button question through the UI kit's dialog builder, unless the activity is already
 * finishing; then nothing is shown and the listener is never called.
 */
package com.midaza.timchat.widget;

import android.app.Activity;

import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;

/**
 * A question with two buttons: the first (left) answers onPositive, the second (right) onNegative.
 * Either button closes the dialog first.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onPositive();

        void onNegative();
    }

    public static void show(Activity activity, String message, String positiveText, String negativeText,
                            ConfirmListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        // The builder's negative button carries positiveText and calls onPositive; its positive
        // button carries negativeText and calls onNegative.
        new TUIKitDialog(activity).builder()
                .setCancelable(true)
                .setCancelOutside(true)
                .setTitle(message)
                .setNegativeButton(positiveText, v -> listener.onPositive())
                .setPositiveButton(negativeText, v -> listener.onNegative())
                .show();
    }

    public static void showConfirm(Activity activity, String message, String positiveText, String negativeText,
                                   ConfirmListener listener) {
        // Same as show; both names give the same dialog.
        show(activity, message, positiveText, negativeText, listener);
    }
}
