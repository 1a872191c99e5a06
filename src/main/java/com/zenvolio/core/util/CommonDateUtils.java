package com.zenvolio.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonDateUtils {

    /** Now, in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * The time of a feed as people read it: "刚刚" under a minute, "N分钟前" under an hour, "N小时前"
     * under a day, then "MM-dd HH:mm" in this year and "yyyy-MM-dd HH:mm" before.
     */
    public static String getFeedTimeByMilliseconds(long time) {
        long ago = System.currentTimeMillis() - time;
        if (ago < 60000L) {
            return "刚刚";
        } else if (ago < 3600000L) {
            return ago / 60000L + "分钟前";
        } else if (ago < 86400000L) {
            return ago / 3600000L + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
