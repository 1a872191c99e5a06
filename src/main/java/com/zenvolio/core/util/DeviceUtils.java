/*
 * Turns dp into pixels and reads the screen size, all from the application context's display
 * metrics.
 */
package com.zenvolio.core.util;

import com.zenvolio.core.BaseApplication;

public class DeviceUtils {

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, which
        // becomes 5.
        return (int) (dp * BaseApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen's width in px. */
    public static int getScreenWidth() {
        return BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in px. */
    public static int getScreenHeight() {
        return BaseApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
