/* Stand-in for the SuperCalendar widget (com.ldf.calendar), which no registry serves: a small working month calendar with only the members the app calls. */
package com.ldf.calendar.interf;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.model.CalendarDate;

/** A day cell of the month grid; the implementation is a View. */
public interface IDayRenderer {

    /** A new cell that draws days the same way. */
    IDayRenderer copy();

    /** Shows the day in its state, with its mark data (null when the day is not marked). */
    void refreshContent(CalendarDate date, CalendarAttr.DayState state, String mark);
}
