/*
 * Builds and shows a themed message dialog with a title and up to two buttons. builder() must run
 * first: it inflates the view, hides every part and creates the Dialog. The setters then reveal
 * and fill only the parts they touch. Each button setter re-checks whether the divider between the
 * buttons should show, and show() sizes the window to a share of the screen width.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;

/**
 * A message dialog with up to two buttons, set up in a chain: new TUIKitDialog(ctx).builder()
 * .setTitle(..).setPositiveButton(..).show(). A button closes the dialog, then runs its listener.
 */
public class TUIKitDialog {
    private final Context mContext;
    private Dialog dialog;
    private TextView txt_title;
    private TextView btn_neg;
    private TextView btn_pos;
    private View line;
    /**
     * The share of the screen width that show() gives the dialog; 0.7 by default.
     */
    private float dialogWidth = 0.7f;

    public TUIKitDialog(Context context) {
        this.mContext = context;
    }

    public TUIKitDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tuikit_dialog, null);
        txt_title = view.findViewById(R.id.dialog_title);
        btn_neg = view.findViewById(R.id.dialog_negative);
        btn_pos = view.findViewById(R.id.dialog_positive);
        line = view.findViewById(R.id.dialog_line);
        // Everything starts hidden, so a dialog with no title or with one button leaves no room
        // for the missing parts.
        txt_title.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        dialog = new Dialog(mContext, R.style.TUIKitDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public TextView getTxt_title() {
        return txt_title;
    }

    /**
     * Passing false stops the back key and outside touches from closing the dialog.
     */
    public TUIKitDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public TUIKitDialog setCancelOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public TUIKitDialog setTitle(CharSequence title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public TUIKitDialog setTitle(String title) {
        return setTitle((CharSequence) title);
    }

    /**
     * The dialog's width as a part of the screen's width.
     */
    public TUIKitDialog setDialogWidth(float width) {
        // This value is read only in show(), so it must be set before show() to take effect. For
        // example, 0.9 on a 1080-pixel-wide screen gives 972 pixels.
        this.dialogWidth = width;
        return this;
    }

    public TUIKitDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setVisibility(View.VISIBLE);
        btn_pos.setText(text);
        btn_pos.setOnClickListener(v -> {
            // The dialog closes before the listener runs, so the listener need not dismiss it; a
            // null listener just closes the dialog.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        updateLine();
        return this;
    }

    public TUIKitDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btn_neg.setVisibility(View.VISIBLE);
        btn_neg.setText(text);
        btn_neg.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        updateLine();
        return this;
    }

    public TUIKitDialog setNegativeButtonColor(@ColorRes int color) {
        btn_neg.setTextColor(ContextCompat.getColor(mContext, color));
        return this;
    }

    private void updateLine() {
        // The divider shows only when both buttons are visible, e.g. after both setPositiveButton
        // and setNegativeButton; with one button it stays hidden.
        boolean both = btn_pos.getVisibility() == View.VISIBLE && btn_neg.getVisibility() == View.VISIBLE;
        line.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    public void show() {
        // The width is applied to the window after the dialog is shown, from the screen width in
        // pixels: 1080 times 0.7 gives 756.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (metrics.widthPixels * dialogWidth);
            window.setAttributes(lp);
        }
    }

    public void dismiss() {
        // dialog is null until builder() has run, so dismiss() and isShowing() can be called
        // before builder() without failing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
