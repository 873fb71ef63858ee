package com.tencent.qcloud.tim.uikit.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

/** Chat-style times, relative to a fixed now: Wednesday 2024-05-15 10:30. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeUtilTest {
    private static Date at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTime();
    }

    private static String text(Date date) {
        return DateTimeUtil.getTimeFormatText(date, at(2024, 5, 15, 10, 30).getTime());
    }

    @Test
    public void timesReadAsAChatShowsThem() {
        assertEquals("刚刚", text(at(2024, 5, 15, 10, 30)));
        assertEquals("5分钟前", text(at(2024, 5, 15, 10, 25)));
        assertEquals("08:05", text(at(2024, 5, 15, 8, 5)));
        assertEquals("昨天 23:10", text(at(2024, 5, 14, 23, 10)));
        assertEquals("星期一 09:00", text(at(2024, 5, 13, 9, 0)));
        assertEquals("05/12 09:00", text(at(2024, 5, 12, 9, 0)));
        assertEquals("2023/12/31", text(at(2023, 12, 31, 9, 0)));
        assertEquals("11:00", text(at(2024, 5, 15, 11, 0)));
        assertEquals("", DateTimeUtil.getTimeFormatText(null));
    }
}
