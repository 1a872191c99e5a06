package com.zenvolio.app.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvolio.core.util.DeviceUtils;

/**
 * A strip of item views in a row that scrolls by itself: direction 2 from right to left, any other
 * from left to right, speed pixels a frame. It starts (and starts again once it has passed) at the
 * view margin from the left edge.
 */
public class MarqueeView extends ViewGroup {

    private final LinearLayout strip;
    private int viewMargin;
    private int speed = 1;
    private int direction = 2;
    private float offset = Float.NaN;
    private boolean scrolling;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (direction == 2) {
                offset -= speed;
                if (offset < -strip.getWidth()) {
                    offset = viewMargin;
                }
            } else {
                offset += speed;
                if (offset > getWidth()) {
                    offset = viewMargin - strip.getWidth();
                }
            }
            strip.setTranslationX(offset);
            postDelayed(this, 16);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        strip.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(strip.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        strip.layout(0, 0, strip.getMeasuredWidth(), strip.getMeasuredHeight());
    }

    public void setViewMargin(int viewMargin) {
        this.viewMargin = viewMargin;
    }

    public void addViewInQueue(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DeviceUtils.dip2px(16);
        strip.addView(view, params);
    }

    public void removeViewInQueue(View view) {
        strip.removeView(view);
    }

    /** The number of items in the strip. */
    public int getItemCount() {
        return strip.getChildCount();
    }

    public void setScrollSpeed(int speed) {
        this.speed = speed;
    }

    public void setScrollDirection(int direction) {
        this.direction = direction;
    }

    /** Starts scrolling, from the view margin the first time. */
    public void startScroll() {
        if (Float.isNaN(offset)) {
            offset = direction == 2 ? viewMargin : -viewMargin;
        }
        reStartScroll();
    }

    /** Goes on scrolling from where it stopped. */
    public void reStartScroll() {
        if (!scrolling) {
            scrolling = true;
            post(tick);
        }
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
