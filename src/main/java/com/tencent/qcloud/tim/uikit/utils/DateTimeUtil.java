/*
 * Picks a chat's time label by comparing a date with a moment taken as now, from the finest range
 * to the coarsest. The public method uses the current clock; the package-level one takes now as a
 * parameter.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as chats show them, relative to now: "刚刚" within a minute, "5分钟前" within the hour,
 * "14:05" today, "昨天 14:05", "星期一 14:05" earlier this week (weeks start on Monday),
 * "03/15 14:05" earlier this year, "2023/03/15" before that. A time in the future shows as its
 * clock time.
 */
public class DateTimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private DateTimeUtil() {
    }

    public static String getTimeFormatText(Date date) {
        return getTimeFormatText(date, System.currentTimeMillis());
    }

    static String getTimeFormatText(Date date, long nowMillis) {
        if (date == null) {
            // A null date gives an empty label.
            return "";
        }
        long time = date.getTime();
        long diff = nowMillis - time;
        if (diff < 0) {
            return format("HH:mm", date);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return (diff / MINUTE) + "分钟前";
        }

        // Midnight at the start of now's day in the default time zone; the day, week and year
        // bounds below are all derived from it.
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(nowMillis);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (time >= today.getTimeInMillis()) {
            return format("HH:mm", date);
        }

        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (time >= yesterday.getTimeInMillis()) {
            return "昨天 " + format("HH:mm", date);
        }

        Calendar weekStart = (Calendar) today.clone();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so (d + 5) % 7 gives 0 on Monday
        // and 6 on Sunday; e.g. Wednesday, 4, gives 9 % 7 = 2 days back.
        int daysSinceMonday = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        weekStart.add(Calendar.DAY_OF_MONTH, -daysSinceMonday);
        if (time >= weekStart.getTimeInMillis()) {
            return format("EEEE HH:mm", date);
        }

        Calendar yearStart = (Calendar) today.clone();
        // The first of January, at midnight, of now's year.
        yearStart.set(Calendar.DAY_OF_YEAR, 1);
        if (time >= yearStart.getTimeInMillis()) {
            return format("MM/dd HH:mm", date);
        }
        return format("yyyy/MM/dd", date);
    }

    private static String format(String pattern, Date date) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
