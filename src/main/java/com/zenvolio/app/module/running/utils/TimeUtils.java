package com.zenvolio.app.module.running.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    /** The start (ms, local time) of the day written "2017-8-9"; 0 when it is no such date. */
    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
