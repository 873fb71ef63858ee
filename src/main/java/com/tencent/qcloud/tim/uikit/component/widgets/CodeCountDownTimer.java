/*
 * Turns a text button into a countdown. Each tick disables the button and shows the whole seconds
 * left. The finish re-enables it and puts back the text it had when the timer was built. A
 * finishing activity cancels the countdown on its next tick.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "send code" button: disabled and showing the seconds left until it ends.
 */
public class CodeCountDownTimer extends CountDownTimer {
    private final Activity activity;
    private final TextView button;
    private final CharSequence label;

    public CodeCountDownTimer(Activity activity, long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
        // Read once here, so text set on the button afterwards is replaced when the timer
        // finishes.
        this.label = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        button.setEnabled(false);
        // Integer division rounds down: 59,999 ms left shows "59s".
        button.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(label);
    }
}
