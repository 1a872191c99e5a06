/*
 * A PopupWindow built through its nested Builder. The builder collects a layout resource, size,
 * animation style, outside-touch flag and a ViewInterface. create inflates the layout, wraps it in
 * a focusable window and applies those settings. The ViewInterface receives the inflated root and
 * the layout id before create returns, so it can find child views and attach listeners while the
 * window is still unshown. Showing the window is left to the caller.
 */
package com.zenvolio.app.module.mystore.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A pop-up built from a layout; the builder's ViewInterface fills the inflated layout once before
 * it is shown. A tap outside closes it when outside touches are allowed.
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * The constructor is private, so Builder.create is the only way to build one; the true
     * argument makes the window focusable.
     */
    private CommonPopupWindow(View view, int width, int height) {
        super(view, width, height, true);
    }

    /** Fills the views of the pop-up's layout. */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {

        private final Context context;
        private int layoutResId;
        private int width;
        private int height;
        /**
         * Stays at -1 unless setAnimationStyle is called, which asks PopupWindow for its default
         * animation.
         */
        private int animationStyle = -1;
        private ViewInterface listener;
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CommonPopupWindow create() {
            // Inflated with a null parent, so the layout root's own layout params are not applied;
            // the window's size comes only from width and height.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindow window = new CommonPopupWindow(view, width, height);
            window.setAnimationStyle(animationStyle);
            window.setOutsideTouchable(outsideTouchable);
            window.setBackgroundDrawable(new ColorDrawable(0));
            if (listener != null) {
                listener.getChildView(view, layoutResId);
            }
            return window;
        }
    }
}
