/*
 * A Glide bitmap transformation that draws the whole input through a clamped shader into a
 * same-size ARGB_8888 bitmap, as a rounded rectangle. The pool is used when it has a bitmap of
 * that size. For TOP, the lower part is painted again as a plain rectangle, so only the top two
 * corners stay round.
 */
package com.zenvolio.core.image.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Rounds the corners of the bitmap (all, or only the top two) with the radius in px. */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Used for both the x and y radius of every rounded corner.
     */
    private final int radius;
    private final TransformationUtils.CornerType cornerType;

    /** Rounds all four corners. */
    public RoundedCornersTransformation(BitmapPool pool, int radius) {
        this(pool, radius, TransformationUtils.CornerType.ALL);
    }

    public RoundedCornersTransformation(BitmapPool pool, int radius, TransformationUtils.CornerType cornerType) {
        super(pool);
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the input's size; only the corners become transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // The rectangle starts at y = radius, below the top arcs. For example, radius 20 and
        // height 100 repaint 20 to 100; Math.min keeps the start inside the bitmap when the radius
        // is larger than the height.
        if (cornerType == TransformationUtils.CornerType.TOP) {
            // squares the bottom corners again
            canvas.drawRect(0, Math.min(radius, height), width, height, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // The id includes both settings, so different radii or corner types are cached apart.
        return "RoundedCornersTransformation(radius=" + radius + ", cornerType=" + cornerType + ")";
    }
}
