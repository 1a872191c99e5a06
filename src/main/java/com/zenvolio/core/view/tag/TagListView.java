/*
 * Lays tags out left to right as small white-text labels made in code, one TextView per Tag. The
 * deleteMode flag is kept so that tags added later get the same clickability as those already
 * shown. Each label flips its own selected state when clicked.
 */
package com.zenvolio.core.view.tag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvolio.core.util.DeviceUtils;

/**
 * A row of tags. In delete mode the tags are shown only and a tap goes to the view around them;
 * otherwise a tap selects or unselects a tag.
 */
public class TagListView extends LinearLayout {

    private boolean deleteMode;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Only the current children change; tags added later read the flag in addTag.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(!deleteMode);
        }
    }

    public void clearTag() {
        removeAllViews();
    }

    public void addTag(Tag tag) {
        TextView view = new TextView(getContext());
        view.setText(tag.getTitle());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        view.setBackgroundColor(tag.getBackgroundColor());
        // One value serves as side padding and right margin, half of it top and bottom; halving is
        // integer division, e.g. 9 px gives 4 px.
        int padding = DeviceUtils.dip2px(4);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
        // Set after setOnClickListener, which makes a view clickable, so delete mode's
        // non-clickable state is not undone.
        view.setClickable(!deleteMode);
        addView(view, params);
    }
}
