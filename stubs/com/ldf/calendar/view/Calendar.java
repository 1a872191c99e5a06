/* Stand-in for the SuperCalendar widget (com.ldf.calendar), which no registry serves: a small working month calendar with only the members the app calls. */
package com.ldf.calendar.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

import java.util.ArrayList;
import java.util.List;

/** One month page: the weekday names and six weeks of day cells, starting on the adapter's first weekday. */
public class Calendar extends LinearLayout {

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final CalendarViewAdapter adapter;
    private final LinearLayout names;
    private final List<IDayRenderer> cells = new ArrayList<>();
    private CalendarDate seedDate;

    public Calendar(Context context, IDayRenderer renderer, CalendarViewAdapter adapter) {
        super(context);
        this.adapter = adapter;
        setOrientation(VERTICAL);
        names = new LinearLayout(context);
        addView(names);
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            names.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int i = 0; i < 7; i++) {
                final IDayRenderer cell = renderer.copy();
                cells.add(cell);
                row.addView((View) cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                final int index = week * 7 + i;
                ((View) cell).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CalendarDate date = dayAt(index);
                        int offset = date.getYear() * 12 + date.getMonth() - seedDate.getYear() * 12 - seedDate.getMonth();
                        Calendar.this.adapter.onDayClick(date, offset);
                    }
                });
            }
        }
    }

    /** The first day of the month this page shows. */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public void showMonth(CalendarDate seed) {
        seedDate = new CalendarDate(seed.getYear(), seed.getMonth(), 1);
        refresh();
    }

    /** Draws the days again with the adapter's first weekday, selected day and marks. */
    public void refresh() {
        boolean monday = adapter.getWeekArrayType() == CalendarAttr.WeekArrayType.Monday;
        for (int i = 0; i < 7; i++) {
            ((TextView) names.getChildAt(i)).setText(WEEKDAYS[(i + (monday ? 1 : 0)) % 7]);
        }
        for (int i = 0; i < cells.size(); i++) {
            CalendarDate date = dayAt(i);
            CalendarAttr.DayState state = date.equals(adapter.getSelectedDate()) ? CalendarAttr.DayState.SELECT
                    : date.getMonth() == seedDate.getMonth() ? CalendarAttr.DayState.CURRENT_MONTH : CalendarAttr.DayState.OTHER_MONTH;
            cells.get(i).refreshContent(date, state, adapter.getMarkData().get(date.toString()));
        }
    }

    private CalendarDate dayAt(int index) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(seedDate.getYear(), seedDate.getMonth() - 1, 1);
        int first = day.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        if (adapter.getWeekArrayType() == CalendarAttr.WeekArrayType.Monday) {
            first = (first + 6) % 7;
        }
        day.add(java.util.Calendar.DAY_OF_MONTH, index - first);
        return new CalendarDate(day);
    }
}
