/*
 * A horizontal bar of five equal-width text items that starts hidden and is shown or hidden only
 * by changing its visibility. Each item is tagged with its index in ITEMS, and onClick dispatches
 * on that tag to the ItemClick callback. The first four items are the actions, and the last is
 * drawn in a lighter grey. setOnItemClick has to be called before any item is tapped, since every
 * branch of onClick calls the callback.
 */
package com.zenvolio.app.module.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvolio.core.util.DeviceUtils;

/**
 * The map's publish panel: pictures, video, video live, live and close, each with its callback.
 * Close hides the panel, then calls onCloseClick.
 */
public class GlobalMapPublishView extends LinearLayout implements View.OnClickListener {

    public interface ItemClick {
        void onPicturesClick();

        void onVideoClick();

        void onVideoLiveClick();

        void onLiveClick();

        void onCloseClick();
    }

    private static final String[] ITEMS = {"图片", "视频", "视频直播", "直播", "关闭"};
    private ItemClick itemClick;

    public GlobalMapPublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xF2FFFFFF);
        setVisibility(GONE);
        for (int i = 0; i < ITEMS.length; i++) {
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            // Indexes 0 to 3 get the dark text colour, and index 4 (close) gets the grey one.
            item.setTextColor(i < 4 ? 0xFF222222 : 0xFF999999);
            item.setGravity(Gravity.CENTER);
            item.setTag(i);
            item.setOnClickListener(this);
            // A width of 0 with weight 1 splits the bar's width evenly among the five items, each
            // 64dp tall.
            addView(item, new LayoutParams(0, DeviceUtils.dip2px(64), 1));
        }
    }

    public void setOnItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // The tags are the ITEMS indexes set in the constructor, so reordering ITEMS changes which
        // callback each label calls. Any index past 3 counts as close.
        switch ((Integer) v.getTag()) {
            case 0:
                itemClick.onPicturesClick();
                break;
            case 1:
                itemClick.onVideoClick();
                break;
            case 2:
                itemClick.onVideoLiveClick();
                break;
            case 3:
                itemClick.onLiveClick();
                break;
            default:
                dismiss();
                itemClick.onCloseClick();
                break;
        }
    }
}
