package app.core.base.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Small view helpers of the forms.
 */
public class LoadingUtils2 {
    private static final long COUNTDOWN_MILLIS = 60 * 1000;

    /**
     * Disables a "get code" button for 60 seconds, showing the seconds left, then restores it.
     */
    public static void startCountDown(final TextView button) {
        final CharSequence label = button.getText();
        button.setEnabled(false);
        new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(label);
            }
        }.start();
    }
}
