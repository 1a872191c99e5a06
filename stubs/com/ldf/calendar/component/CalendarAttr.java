/* Stand-in for the SuperCalendar widget (com.ldf.calendar), which no registry serves: a small working month calendar with only the members the app calls. */
package com.ldf.calendar.component;

public class CalendarAttr {

    /** Only MONTH pages are drawn here. */
    public enum CalendarType {
        WEEK, MONTH
    }

    /** The first day of the week. */
    public enum WeekArrayType {
        Sunday, Monday
    }

    /** How a day cell shows its day. */
    public enum DayState {
        CURRENT_MONTH, OTHER_MONTH, SELECT
    }
}
