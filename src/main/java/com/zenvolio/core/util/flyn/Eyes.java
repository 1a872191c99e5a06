package com.zenvolio.core.util.flyn;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** Status bar looks. */
public class Eyes {

    /** Dark status bar icons, for screens with a light top. */
    public static void setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
