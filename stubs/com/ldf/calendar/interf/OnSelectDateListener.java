/* Stand-in for the SuperCalendar widget (com.ldf.calendar), which no registry serves: a small working month calendar with only the members the app calls. */
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {

    /** A day of the page's month was tapped. */
    void onSelectDate(CalendarDate date);

    /** A day of the month before (-1) or after (1) was tapped. */
    void onSelectOtherMonth(int offset);
}
