/* Stand-in for the SuperCalendar widget (com.ldf.calendar), which no registry serves: a small working month calendar with only the members the app calls. */
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The month pages of a MonthPager: three Calendar pages reused by position % 3, page
 * MonthPager.CURRENT_DAY_INDEX showing the month of the seed date. Days of the mark data
 * ("2017-8-9" to a value) are shown marked. Only month pages are drawn, whatever the calendar type.
 */
public class CalendarViewAdapter extends PagerAdapter {

    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final OnSelectDateListener onSelectDateListener;
    private final CalendarDate seedDate;
    private CalendarAttr.WeekArrayType weekArrayType = CalendarAttr.WeekArrayType.Monday;
    private HashMap<String, String> markData = new HashMap<>();
    private CalendarDate selectedDate;
    private OnCalendarTypeChanged onCalendarTypeChanged;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener, CalendarAttr.CalendarType calendarType,
                               IDayRenderer dayRenderer, CalendarDate seedDate) {
        this.onSelectDateListener = onSelectDateListener;
        this.seedDate = seedDate;
        for (int i = 0; i < 3; i++) {
            pagers.add(new Calendar(context, dayRenderer, this));
        }
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged onCalendarTypeChanged) {
        this.onCalendarTypeChanged = onCalendarTypeChanged;
    }

    public void setWeekArrayType(CalendarAttr.WeekArrayType weekArrayType) {
        this.weekArrayType = weekArrayType;
        refreshPagers();
    }

    public CalendarAttr.WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }

    public void setMarkData(HashMap<String, String> markData) {
        this.markData = markData;
        refreshPagers();
    }

    public HashMap<String, String> getMarkData() {
        return markData;
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    /** A tapped day: selected when it is of the page's month (offset 0), else the listener pages. */
    public void onDayClick(CalendarDate date, int offset) {
        if (offset != 0) {
            onSelectDateListener.onSelectOtherMonth(offset);
            return;
        }
        selectedDate = date;
        refreshPagers();
        onSelectDateListener.onSelectDate(date);
    }

    private void refreshPagers() {
        for (Calendar calendar : pagers) {
            if (calendar.getSeedDate() != null) {
                calendar.refresh();
            }
        }
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = pagers.get(position % pagers.size());
        calendar.showMonth(seedDate.modifyMonth(position - MonthPager.CURRENT_DAY_INDEX));
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        container.addView(calendar);
        return calendar;
    }

    /** The page stays for reuse: the next instantiateItem of its slot moves it. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }
}
