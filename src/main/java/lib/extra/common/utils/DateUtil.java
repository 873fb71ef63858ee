package lib.extra.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts.
 */
public class DateUtil {

    /**
     * A new formatter on each call, because SimpleDateFormat is not thread-safe. The JVM's default
     * time zone applies.
     */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * The day of a time in milliseconds, e.g. 2024-05-01.
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The current time as yyyyMMddHHmmssSSS, e.g. for a file name.
     */
    public static String getTimeStamp() {
        // Always 17 digits, e.g. 20240501093005123. Two calls within the same millisecond return
        // the same text.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}
