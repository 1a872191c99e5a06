package com.zenvolio.app.view.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.zenvolio.app3057.R;

/**
 * The app's day cell of the calendar, from a layout with the day's number (date) and a dot (maker):
 * the selected day highlighted, today in the accent colour, days of other months grey, and a dot
 * under a marked day (faint when its mark is "0").
 */
public class CustomDayView extends FrameLayout implements IDayRenderer {

    private final int layoutResource;
    private final TextView dateTv;
    private final View marker;

    public CustomDayView(Context context, int layoutResource) {
        super(context);
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
        dateTv = findViewById(R.id.date);
        marker = findViewById(R.id.maker);
    }

    @Override
    public IDayRenderer copy() {
        return new CustomDayView(getContext(), layoutResource);
    }

    @Override
    public void refreshContent(CalendarDate date, CalendarAttr.DayState state, String mark) {
        dateTv.setText(String.valueOf(date.getDay()));
        dateTv.setSelected(state == CalendarAttr.DayState.SELECT);
        int color = state == CalendarAttr.DayState.SELECT ? R.color.white : state == CalendarAttr.DayState.OTHER_MONTH
                ? R.color.login_gray : date.equals(new CalendarDate()) ? R.color.world_tag : R.color.black;
        dateTv.setTextColor(getResources().getColor(color));
        marker.setVisibility(mark == null ? INVISIBLE : VISIBLE);
        marker.setAlpha("0".equals(mark) ? 0.4f : 1f);
    }
}
