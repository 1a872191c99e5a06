/*
 * Draws a blue cloud made of three circles and a base rectangle, with white bold text on it. Every
 * position is a fraction of the bounds, so the cloud fits any size. setScale and setUnRead change
 * the state that draw reads, and call invalidateSelf to ask for a redraw. The single Paint is
 * recoloured on each draw, and the filter from setColorFilter applies to both the cloud and the
 * text.
 */
package com.zenvolio.app.view.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zenvolio.core.util.DeviceUtils;

/** A cloud holding the unread count, drawn scaled (0 to 1) about its centre. */
public class CloudDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale = 1f;
    private String unRead = "";

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
        invalidateSelf();
    }

    /** The text the cloud shows. */
    public String getUnRead() {
        return unRead;
    }

    @Override
    public int getIntrinsicWidth() {
        return DeviceUtils.dip2px(64);
    }

    @Override
    public int getIntrinsicHeight() {
        return DeviceUtils.dip2px(44);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        canvas.save();
        // Scaling about the bounds' centre keeps the cloud in place: at scale 0.5, a 64 by 44 box
        // draws as 32 by 22 around the same point.
        canvas.scale(scale, scale, b.centerX(), b.centerY());
        paint.setColor(0xFF4A90E2);
        canvas.drawCircle(b.left + w * 0.3f, b.top + h * 0.55f, h * 0.3f, paint);
        canvas.drawCircle(b.left + w * 0.55f, b.top + h * 0.4f, h * 0.36f, paint);
        canvas.drawCircle(b.left + w * 0.75f, b.top + h * 0.6f, h * 0.26f, paint);
        // The rectangle fills the gap below the left and right circles, from 55% to 86% of the
        // height, which gives the cloud a flat base.
        canvas.drawRect(b.left + w * 0.3f, b.top + h * 0.55f, b.left + w * 0.75f, b.top + h * 0.86f, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setFakeBoldText(true);
        // The text size is 36% of the height, for example 15.84 px for a 44 px tall bounds, and it
        // is set on every draw so it follows any change of bounds.
        paint.setTextSize(h * 0.36f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(unRead, b.left + w * 0.53f, b.top + h * 0.68f, paint);
        // Restoring undoes the scale so the canvas is left as it came.
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
