/* Stand-in for the SuperCalendar widget (com.ldf.calendar), which no registry serves: a small working month calendar with only the members the app calls. */
package com.ldf.calendar;

import android.content.Context;

public class Utils {

    public static int dpi2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
