/* Stand-in for the SuperCalendar widget (com.ldf.calendar), which no registry serves: a small working month calendar with only the members the app calls. */
package com.ldf.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/** A day; month counts from 1. */
public class CalendarDate implements Serializable {

    private final int year;
    private final int month;
    private final int day;

    /** Today. */
    public CalendarDate() {
        this(Calendar.getInstance());
    }

    public CalendarDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The first day of the month that is offset months away. */
    public CalendarDate modifyMonth(int offset) {
        int months = year * 12 + month - 1 + offset;
        return new CalendarDate(months / 12, months % 12 + 1, 1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /** "2017-8-9", the key of the mark data. */
    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
