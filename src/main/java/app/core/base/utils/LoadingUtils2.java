package app.core.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.extra.common.utils.DateUtil;

/**
 * Small view helpers of the forms, and the time texts of the lists.
 */
public class LoadingUtils2 {
    private static final long COUNTDOWN_MILLIS = 60 * 1000;

    /**
     * Disables a "get code" button for 60 seconds, showing the seconds left, then restores it.
     */
    public static void startCountDown(final TextView button) {
        // Captured before the first tick replaces the text. The button is disabled, so a tap
        // cannot start a second countdown that would capture "59s" as the label.
        final CharSequence label = button.getText();
        button.setEnabled(false);
        new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division: 59,999 ms left shows "59s".
                button.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(label);
            }
        }.start();
    }

    /**
     * Hides the loading dialog of the screen that shows the view.
     */
    public static void dismissLoading(View view) {
        Context context = view.getContext();
        // A view's context may be a wrapper, such as a theme wrapper, around the activity. The
        // loop stops at the activity, which is itself a ContextWrapper, and at a base that is no
        // wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof TXBaseActivity) {
            ((TXBaseActivity) context).hideLoading();
        }
    }

    /**
     * A time as yyyy-MM-dd HH:mm. The time is milliseconds (a number or its text) or a
     * yyyy-MM-dd HH:mm:ss text; other text is returned as it is.
     */
    public static String formatTime(Object time) {
        Date date = toDate(time);
        if (date == null) {
            return time == null ? "" : time.toString();
        }
        // The locale is fixed so the digits don't follow the device language. The time zone is the
        // device's.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * The day of a time (see formatTime) as yyyy-MM-dd.
     */
    public static String formatDate(Object time) {
        // Same fallbacks as formatTime: "" for null, the text as is when it can't be read.
        Date date = toDate(time);
        if (date == null) {
            return time == null ? "" : time.toString();
        }
        return DateUtil.formatDate(date.getTime());
    }

    private static Date toDate(Object time) {
        if (time instanceof Number) {
            // Numbers are milliseconds, and fractions are cut off.
            return new Date(((Number) time).longValue());
        }
        String text = time == null ? null : time.toString().trim();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Digit-only text is milliseconds too, so a seconds value would be read as
            // milliseconds. A sign fails this test and then fails the date parse.
            if (TextUtils.isDigitsOnly(text)) {
                return new Date(Long.parseLong(text));
            }
            // A new format on each call, since SimpleDateFormat is not thread-safe. Parsing is
            // lenient, and text after the seconds is ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (NumberFormatException | ParseException e) {
            // More than 19 digits overflow a long. That and unparsable text give null, so callers
            // return the text as is.
            return null;
        }
    }
}
