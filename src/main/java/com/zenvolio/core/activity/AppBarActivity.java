package com.zenvolio.core.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.zenvolio.core.R;
import com.zenvolio.core.util.BaseUtils;

/**
 * A screen with the app's own app bar (back and title) above the container R.id.content, which
 * setContentView fills.
 */
public class AppBarActivity extends SuperActivity {

    protected View rootView;
    private View appBar;
    private TextView titleTextView;
    private ViewGroup content;
    private boolean statusBarTransparent;
    /** The runtime permissions the screen asks for in checkPermissions. */
    protected String[] needPermissions;

    /** Called before onCreate: lets the screen draw under a transparent status bar. */
    public void shouldStatusBarTransparent(boolean transparent) {
        statusBarTransparent = transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (statusBarTransparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.setContentView(R.layout.activity_app_bar);
        rootView = findViewById(R.id.appBarRoot);
        appBar = findViewById(R.id.appBar);
        titleTextView = findViewById(R.id.titleTextView);
        content = findViewById(R.id.content);
        findViewById(R.id.leftTextView).setOnClickListener(this);
        findViewById(R.id.appBarRightIcon).setOnClickListener(this);
        findViewById(R.id.appBarRightIcon2).setOnClickListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        content.removeAllViews();
        layoutInflater.inflate(layoutResID, content, true);
    }

    public void setAppBarTitle(String title) {
        titleTextView.setText(title);
    }

    /** Shows the dot by the back button: news (such as a world just joined) wait on the side menu. */
    public void updateAppBarLeftDotView() {
        findViewById(R.id.appBarLeftDot).setVisibility(View.VISIBLE);
    }

    public void setAppBarVisible(boolean visible) {
        appBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAppBarBackgroundColor(int color) {
        appBar.setBackgroundColor(color);
    }

    @Override
    public boolean isChangeStatusBar() {
        return statusBarTransparent;
    }

    public void setAppBarTransparent() {
        appBar.setBackgroundColor(Color.TRANSPARENT);
    }

    /** Extends the app bar up behind the status bar, for screens drawn under it. */
    public void adjustAppBarBehindStatusBar() {
        appBar.setPadding(appBar.getPaddingLeft(), appBar.getPaddingTop() + BaseUtils.getStatusBarHeight(this),
                appBar.getPaddingRight(), appBar.getPaddingBottom());
    }

    /** Shows the icon at the right end of the app bar; a tap calls onAppBarRightClick. */
    public void setAppBarRightIcon(int resId) {
        showIcon(R.id.appBarRightIcon, resId);
    }

    /** Shows a second icon left of the first; a tap calls onAppBarRightIcon2Click. */
    public void setAppBarRightIcon2(int resId) {
        showIcon(R.id.appBarRightIcon2, resId);
    }

    private void showIcon(int id, int resId) {
        ImageView icon = findViewById(id);
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
    }

    public void onAppBarRightClick() {
    }

    public void onAppBarRightIcon2Click() {
    }

    /** Asks the user for those of the permissions the app does not hold yet. */
    public void checkPermissions(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), 0);
        }
    }

    /** Called when the screen could not use a device for want of a permission; screens react. */
    public void noPermissionBack() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftTextView) {
            onBackPressed();
        } else if (v.getId() == R.id.appBarRightIcon) {
            onAppBarRightClick();
        } else if (v.getId() == R.id.appBarRightIcon2) {
            onAppBarRightIcon2Click();
        }
    }
}
