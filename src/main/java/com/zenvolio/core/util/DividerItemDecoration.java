/*
 * getItemOffsets reserves the gap above or below each row, and onDraw asks it again for every
 * visible child, so the space left and the strip painted always agree. Strips span the list's
 * width inside its left and right padding.
 */
package com.zenvolio.core.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Lines of a colour and height between the rows of a vertical list, and above / below it when asked. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final boolean first;
    private final boolean last;

    /**
     * colorRes is a colour resource id, resolved once here; height is in pixels and serves both as
     * the gap size and the strip thickness.
     */
    public DividerItemDecoration(Context context, int colorRes, int height, boolean first, boolean last) {
        paint.setColor(context.getResources().getColor(colorRes));
        this.height = height;
        this.first = first;
        this.last = last;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only adapter position 0 gets a top gap, and only when first is set.
        outRect.top = position == 0 && first ? height : 0;
        // Every row but the last gets a bottom gap, and the last one too when last is set: with 5
        // items, positions 0 to 3 always get height, and position 4 gets it only if last.
        outRect.bottom = position < state.getItemCount() - 1 || last ? height : 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            // The offsets are recomputed per visible child rather than stored.
            getItemOffsets(offsets, child, parent, state);
            if (offsets.top > 0) {
                // The top strip fills the gap just above the child, from its top minus height up
                // to its top.
                canvas.drawRect(parent.getPaddingLeft(), child.getTop() - height, parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            }
            if (offsets.bottom > 0) {
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            }
        }
    }
}
