/*
 * Clips normal ImageView drawing to a circle centred in the view, with a radius of half the
 * shorter side. An optional badge is then drawn outside the clip, over the bottom right corner.
 */
package com.zenvolio.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view that shows its image inside a circle. */
public class CircleImageView extends ImageView {

    private final Path circle = new Path();
    private Drawable badge;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // For a 120 x 90 view the centre is (60, 45) and the radius is 45.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to the image, so the badge drawn after it is not cut by
        // the circle.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
        if (badge != null) {
            // The badge is a third of the shorter side: for 120 x 90 that is 30, with bounds (90,
            // 60, 120, 90).
            int size = Math.min(getWidth(), getHeight()) / 3;
            badge.setBounds(getWidth() - size, getHeight() - size, getWidth(), getHeight());
            badge.draw(canvas);
        }
    }

    /** Shows the drawable as a badge over the bottom right of the circle. */
    public void setDrawableRightBottomResource(int drawableRes) {
        badge = getResources().getDrawable(drawableRes);
        // Redraws so the new badge shows at once.
        invalidate();
    }
}
