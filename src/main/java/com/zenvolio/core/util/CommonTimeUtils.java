package com.zenvolio.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonTimeUtils {

    /** The date of the time (ms), e.g. "12月20日". */
    public static String formatMonthDay(long time) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(time));
    }

    /** The calendar days from the day of start to the day of end (ms), e.g. 0 for the same day. */
    public static int daysOfTwo(long start, long end) {
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / 86400000.0);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
