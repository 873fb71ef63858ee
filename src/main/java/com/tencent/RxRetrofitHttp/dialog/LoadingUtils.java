/*
 * Builds a spinner dialog in code, with a title line below it that is hidden unless set. Callers
 * pair showLoadingDialog with dismissLoadingDialog, and repeated calls do nothing extra.
 */
package com.tencent.RxRetrofitHttp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A non-cancelable dialog with a spinner and an optional title.
 */
public class LoadingUtils {

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;

    public LoadingUtils(Context context) {
        this.context = context;
        // This is 20 dp converted to pixels. At density 2.0 it is 40 px, and the title gets half
        // of that, 20 px, above it.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        titleView = new TextView(context);
        titleView.setPadding(0, padding / 2, 0, 0);
        titleView.setVisibility(View.GONE);
        layout.addView(titleView);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Neither back nor a touch outside closes the dialog, so only dismissLoadingDialog does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void showLoadingDialog() {
        // Nothing is shown over an activity that is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The isShowing checks make repeated show or dismiss calls no-ops.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
