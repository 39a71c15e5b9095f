// Stand-in for com.commit451.foregroundviews.ForegroundDelegate: draws a foreground drawable (android:foreground,
// android:foregroundGravity) over a view, following its state, size and touch hotspot.
package com.commit451.foregroundviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class ForegroundDelegate {
    private static final int[] ATTRS = {android.R.attr.foreground, android.R.attr.foregroundGravity};

    private final View view;
    private Drawable foreground;
    private int foregroundGravity = Gravity.FILL;
    private boolean boundsChanged = true;
    private final Rect container = new Rect();
    private final Rect bounds = new Rect();

    public ForegroundDelegate(View view) {
        this.view = view;
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, defStyleRes);
        setForegroundGravity(a.getInt(1, foregroundGravity));
        Drawable drawable = a.getDrawable(0);
        if (drawable != null) setForeground(drawable);
        a.recycle();
    }

    public Drawable getForeground() {
        return foreground;
    }

    public void setForeground(Drawable drawable) {
        if (foreground == drawable) return;
        if (foreground != null) {
            foreground.setCallback(null);
            view.unscheduleDrawable(foreground);
        }
        foreground = drawable;
        if (drawable != null) {
            drawable.setCallback(view);
            if (drawable.isStateful()) drawable.setState(view.getDrawableState());
        }
        boundsChanged = true;
        view.requestLayout();
        view.invalidate();
    }

    public int getForegroundGravity() {
        return foregroundGravity;
    }

    public void setForegroundGravity(int gravity) {
        if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) gravity |= Gravity.START;
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) gravity |= Gravity.TOP;
        if (foregroundGravity == gravity) return;
        foregroundGravity = gravity;
        boundsChanged = true;
        view.requestLayout();
    }

    public void jumpDrawablesToCurrentState() {
        if (foreground != null) foreground.jumpToCurrentState();
    }

    public void drawableStateChanged() {
        if (foreground != null && foreground.isStateful()) foreground.setState(view.getDrawableState());
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boundsChanged |= changed;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        boundsChanged = true;
    }

    public void draw(Canvas canvas) {
        if (foreground == null) return;
        if (boundsChanged) {
            boundsChanged = false;
            container.set(0, 0, view.getWidth(), view.getHeight());
            Gravity.apply(foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(),
                    container, bounds, view.getLayoutDirection());
            foreground.setBounds(bounds);
        }
        foreground.draw(canvas);
    }

    public void drawableHotspotChanged(float x, float y) {
        if (foreground != null) foreground.setHotspot(x, y);
    }
}
