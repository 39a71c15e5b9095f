/*
 * Draws a bitmap cropped to a circle by setting the bitmap as the paint's shader and filling a
 * round rect whose radius is half its height. When the bounds change, a centered square inset by
 * the margin becomes the circle. The shader matrix scales the bitmap to cover the bounds and
 * centers it.
 */
package com.lannetia.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    private final Bitmap mBitmap;

    private final boolean mNeedsScale;

    private final BitmapShader bitmapShader;

    private final Paint paint;

    private final RectF mRect = new RectF();
    private final int mMargin;
    private final int mCircleDiameter;

    public CircleDrawable(Bitmap bitmap, int circleDiameter, int margin) {
        mBitmap = bitmap;
        mMargin = margin;
        mCircleDiameter = circleDiameter;
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        // Scaling is skipped when either bitmap side already equals the diameter.
        mNeedsScale = bitmap.getWidth() != circleDiameter
                && bitmap.getHeight() != circleDiameter;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Example: bounds of 200 by 100 with margin 5 give size 100, left 5 + 50 = 55 and top 5,
        // so the circle rect is 90 by 90. Integer division drops the odd pixel of an uneven gap.
        int size = Math.min(bounds.width(), bounds.height());
        float top = mMargin;
        float left = mMargin;

        if (bounds.width() > bounds.height()) {
            left += (bounds.width() - size) / 2;
        }
        else if (bounds.width() < bounds.height() ) {
            top += (bounds.height() - size) / 2;
        }

        mRect.set(bounds.left + left, bounds.top + top,
                bounds.left + left + size - 2 * mMargin, bounds.top + top + size - 2 * mMargin);

        Matrix matrix = new Matrix();
        if (mNeedsScale) {
            // The larger ratio makes the bitmap cover the whole bounds and crops the overflow. For
            // a 50 by 100 bitmap in 200 by 100 bounds the scale is 4, giving a 200 by 400 image.
            float scale = Math.max((float) bounds.width() / mBitmap.getWidth(),
                    (float) bounds.height() / mBitmap.getHeight());

            matrix.setScale(scale, scale);
        }

        float[] dest = new float[]{mBitmap.getWidth(), mBitmap.getHeight()};
        matrix.mapPoints(dest);
        // Centers the scaled image in the bounds; in that example the shift is (0, -150).
        dest = new float[]{bounds.left + (bounds.width() - dest[0]) / 2,
                bounds.top + (bounds.height() - dest[1]) / 2};
        matrix.postTranslate(dest[0], dest[1]);

        bitmapShader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mRect.height() / 2, mRect.height() / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getIntrinsicWidth() {
        return mCircleDiameter;
    }

    @Override
    public int getIntrinsicHeight() {
        return mCircleDiameter;
    }


    @Override
    public int getOpacity() {
        // Translucent because everything outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
