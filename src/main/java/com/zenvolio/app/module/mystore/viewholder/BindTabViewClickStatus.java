/*
 * Keeps the activity tab, goods tab and calendar button of every registered header copy in step,
 * and turns clicks into callback requests. addView tags each view 1, 2 or 3. onClick then selects
 * tab 1 or 2 across all copies and asks the callback for the first page of activities or goods,
 * while tag 3 builds a calendar popup. When the popup layout reaches getChildView, the month
 * pager, the year and month labels and the CalendarViewAdapter are set up in order, seeded from
 * currentDate, which lasts between popups. Picking a day updates the labels, parses the date,
 * dismisses the popup and hands the time to setDate.
 */
package com.zenvolio.app.module.mystore.viewholder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvolio.app.module.mystore.popwindow.CommonPopupWindow;
import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.app.module.running.utils.TimeUtils;
import com.zenvolio.app.view.common.CustomDayView;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.SuperActivity;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindTabViewClickStatus implements View.OnClickListener, CommonPopupWindow.ViewInterface {

    /**
     * Each addView call adds one entry to every list, so all copies of a tab with the same role
     * are selected or hidden together.
     */
    private List<View> tab1Views = new ArrayList<>();
    private List<View> tab2Views = new ArrayList<>();
    private List<View> tab3Views = new ArrayList<>();
    private BindTabCallBack callBack;
    private SuperActivity activity;

    public BindTabViewClickStatus(BindTabCallBack callBack,SuperActivity activity ){
        this.callBack = callBack;
        this.activity = activity;
    }

    /**
     * onClick switches on the tags 1, 2 and 3 set here, and this one listener instance serves all
     * three views.
     */
    public void addView(View tab1,View tab2,View tab3){
        tab1.setTag(1);
        tab1Views.add(tab1);

        tab2.setTag(2);
        tab2Views.add(tab2);

        tab3.setTag(3);
        tab3Views.add(tab3);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
    }

    /**
     * true hides every registered calendar button and false shows them again; the two tabs are
     * left as they are.
     */
    public void setIsGoodsList(boolean isGoodsList){
        if (isGoodsList){
            for (View view:tab3Views){
                view.setVisibility(View.GONE);
            }
        }else {
            for (View view:tab3Views){
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int tag = (int) v.getTag();
        if (tag == 1){
            // A click on the tab that is already selected returns early, so the list is not
            // reloaded.
            if (v.isSelected())return;
            // Selects this role in every copy and clears the other, leaving tab 1 on and tab 2 off
            // everywhere.
            for (View view:tab1Views){
                view.setSelected(true);
            }
            for (View view:tab2Views){
                view.setSelected(false);
            }
            callBack.loadActList(0,0,null,null,null,0,0,1);
        }else if (tag == 2){
            if (v.isSelected())return;
            for (View view:tab2Views){
                view.setSelected(true);
            }
            for (View view:tab1Views){
                view.setSelected(false);
            }
            callBack.loadGoodsList(0,0,null,0,1);
        }else if (tag == 3){
            // The calendar button has no selected-state check: each click builds and shows a new
            // popup, and the field keeps only the newest one.
            createPopupWindow(activity,v);
        }
    }

    private CommonPopupWindow popupWindow;
    /**
     * this is passed as the builder's view interface, and getChildView recognises the popup by the
     * same layout id used here.
     */
    private void createPopupWindow(SuperActivity activity,View v) {
        // 创建窗口
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setView(com.zenvolio.app3057.R.layout.pop_store_calender)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimDown)
                .setViewOnclickListener(this)
                .setOutsideTouchable(true)
                .create();
        // 显示窗口
        popupWindow.showAsDropDown(v);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Only the calendar layout is filled; any other layout id is ignored.
        if (layoutResId == com.zenvolio.app3057.R.layout.pop_store_calender){
            monthPager = view.findViewById(R.id.calendar_view);
            // Fixes the pager height at 210 dp, converted to pixels for the device density.
            monthPager.setViewHeight(Utils.dpi2px(view.getContext(), 210.0F));
            tvYear = view.findViewById(R.id.show_year_view);
            tvMonth = view.findViewById(R.id.show_month_view);
            // This must run before initCalendarView: it creates currentDate when none exists, and
            // the adapter is built around that date.
            refreshMonthPager();
            initCalendarView(view.getContext());
        }
    }

    private com.ldf.calendar.view.MonthPager monthPager;
    private TextView tvYear;
    private TextView tvMonth;
    //当前日历
    private CalendarDate currentDate;
    private CalendarViewAdapter calendarAdapter;
    //日期选择监听
    private OnSelectDateListener onSelectDateListener;
    private void refreshMonthPager() {
        // Only the first popup gets a fresh CalendarDate. After that, currentDate holds the last
        // picked or swiped month, so a reopened popup starts there.
        if (currentDate == null){
            currentDate = new CalendarDate();
        }
        // The year gets a 年 suffix and the month is shown as a bare number.
        tvYear.setText(currentDate.getYear()+"年");
        tvMonth.setText(""+currentDate.getMonth());
    }

    private void initCalendarView(Context context) {
        // The listener must exist before the adapter is built, because the adapter's constructor
        // receives onSelectDateListener.
        initListener();
        CalendarAttr.CalendarType type = CalendarAttr.CalendarType.MONTH;
        CustomDayView customDayView = new CustomDayView(context, com.zenvolio.app3057.R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(
                context,
                onSelectDateListener,
                type,
                customDayView,
                currentDate);
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {

            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
            }
        });
        // Week rows start on Sunday.
        calendarAdapter.setWeekArrayType(CalendarAttr.WeekArrayType.Sunday);
        initMarkData();
        initMonthPager();
    }

    private void initMarkData() {
        // The adapter gets the map in force when the popup is built. setMarkData swaps in a new
        // map, so marks set later reach the calendar only on the next popup.
        calendarAdapter.setMarkData(markData);
    }

    /**
     * Keys are the CalendarDate.toString() of an activity's start day and values are "1" or "0".
     * The map starts empty, so no day is marked.
     */
    private HashMap<String, String> markData = new HashMap<>();

    /** Marks the start days of the listed activities: "1" when open for sign-up, else "0". */
    public void setMarkData(List<ActivityInfo> activities) {
        // Each call makes a new map, so earlier marks are dropped, not merged.
        markData = new HashMap<>();
        // A null list is treated as empty and just clears all marks.
        for (ActivityInfo info : activities == null ? new ArrayList<ActivityInfo>() : activities) {
            // Activities without a start time are skipped. Two activities on the same day share
            // one key, so the later one in the list wins: statuses 1 then 2 leave that day at "0".
            if (info.getStartTime() != null) {
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.setTimeInMillis(info.getStartTime());
                // equals on Integer 1 is null-safe, so a missing status marks the day "0".
                markData.put(new CalendarDate(day).toString(), Integer.valueOf(1).equals(info.getActivityStatus()) ? "1" : "0");
            }
        }
    }

    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                // The labels and currentDate follow the picked day before the popup closes.
                refreshClickDate(date);
                // TimeUtils parses the date string into the long kept in timeSpan, which is then
                // handed to setDate.
                timeSpan = TimeUtils.parseDate(date.toString());
                if (popupWindow != null)popupWindow.dismiss();
                callBack.setDate(timeSpan);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示刷新成上一个月数据 ， 1表示刷新成下一月数据
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
        tvYear.setText(date.getYear()+"年");
        tvMonth.setText(""+date.getMonth());
    }

    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        // Starts on the adapter's page for the current-day index.
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {
                // Fades pages as they slide: position 0 gives alpha 1, ±0.75 gives sqrt(0.25) =
                // 0.5, and ±1 gives 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new com.ldf.calendar.view.MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions run past the number of pages, so the position is taken modulo
                // the list size: with 3 pages, position 1001 maps to index 2.
                currentCalendars = calendarAdapter.getPagers();
                // A page slot that is not built yet is null and is skipped.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    // Swiping also moves currentDate, so the labels and the next popup follow the
                    // month on screen.
                    currentDate = date;
                    tvYear.setText(date.getYear()+"年");
                    tvMonth.setText(""+date.getMonth());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Refreshed from the adapter on every page change.
     */
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    /**
     * The time of the last picked day, as parsed by TimeUtils.parseDate.
     */
    private long timeSpan;

    /**
     * The tab clicks call these with zero and null arguments and pageNo 1.
     */
    public interface BindTabCallBack{
       public void loadGoodsList(long typeId,long brandId,String queryKey,int sortBy,int pageNo);
       public void loadActList(int tripDurStart,int tripDurEnd,String province,String queryKey,String tag,int sortBy,long timespan,int pageNo);
       public void setSortType(int tripDurStart,int tripDurEnd,String province,String queryKey,String tag,int sortBy);

        /**
         * Receives the parsed time of a day picked in the calendar popup.
         */
        void setDate(long date);
    }
}
