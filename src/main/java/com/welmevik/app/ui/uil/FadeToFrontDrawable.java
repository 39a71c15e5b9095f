/*
 * Cross-fades from one child drawable to another, drawing the outgoing child at the shared alpha
 * and the incoming child on top with an alpha that grows from 0 to that shared alpha over the
 * given duration. startTransition or reverseTransition arms the animation. The next draw records
 * the start time, and later draws compute progress from elapsed time, invalidating until the fade
 * completes. Child invalidations and scheduling are forwarded through this drawable's own
 * callback, and bounds and color filter are pushed to every child.
 */
package com.welmevik.app.ui.uil;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.welmevik.app.utils.MathUtils;

public class FadeToFrontDrawable extends Drawable implements Drawable.Callback {

    private static final int ANIMATION_FINISHED = 0;
    /**
     * STARTED means armed but not yet timed; draw takes the start time, so the clock begins at the
     * first frame actually drawn.
     */
    private static final int ANIMATION_STARTED = 1;
    private static final int ANIMATION_RUNNING = 2;

    private final Drawable[] mChilds;

    private int mAnimationState = ANIMATION_FINISHED;
    private Drawable mFromDrawable;
    private Drawable mToDrawable;
    private float mAlpha;

    private int mDuration;
    private long mStartTime;
    private int mCommonAlpha = 255;

    public FadeToFrontDrawable(Drawable... childs) {
        if (childs == null) {
            throw new NullPointerException();
        }
        // At least two children are required, and index 1 also supplies the intrinsic size.
        if (childs.length < 2) {
            throw new ArrayIndexOutOfBoundsException(1);
        }

        mChilds = childs;
        for (Drawable child : childs) {
            child.setCallback(this);
        }

        // Both ends start at the first child, so nothing fades until a transition targets another
        // index.
        mFromDrawable = mToDrawable = mChilds[0];
        mAlpha = 0f;
    }

    @Override
    public void draw(Canvas canvas) {
        switch (mAnimationState) {
            case ANIMATION_STARTED:
                mStartTime = SystemClock.elapsedRealtime();
                mAlpha = 0;
                mAnimationState = ANIMATION_RUNNING;
                break;
            case ANIMATION_RUNNING:
                final long deltaTime = SystemClock.elapsedRealtime() - mStartTime;
                // Example: with a 300 ms duration and 150 ms elapsed, mAlpha is 0.5, and with
                // mCommonAlpha 255 the incoming child is drawn at alpha 127.
                mAlpha = MathUtils.clamp(deltaTime / (float) mDuration, 0f, 1f);
                // mAlpha is already clamped to 1 on this frame, so the last running frame draws
                // the target at full shared alpha.
                if (deltaTime > mDuration) {
                    mAnimationState = ANIMATION_FINISHED;
                }
                break;
        }

        final float drawAlpha = mAlpha * mCommonAlpha;
        final int alpha = (int) (drawAlpha);
        // When the shared alpha is below 255, the incoming alpha never reaches 0xFF, so the
        // outgoing child keeps being drawn underneath.
        if (alpha < 0xFF) {
            final Drawable child = mFromDrawable;
            child.setAlpha(mCommonAlpha);
            child.draw(canvas);
        }
        if (alpha > 0) {
            final Drawable child = mToDrawable;
            child.setAlpha(alpha);
            child.draw(canvas);
            // Restores the shared alpha so the child is left at the same alpha as the others
            // between draws.
            child.setAlpha(mCommonAlpha);
        }

        // Each running frame requests the next one, which drives the fade without a separate
        // timer.
        if (mAnimationState != ANIMATION_FINISHED) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only stored here; children pick it up on the next draw.
        mCommonAlpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        for (Drawable child : mChilds) {
            child.setColorFilter(cf);
        }
    }

    @Override
    public int getOpacity() {
        int opacity = PixelFormat.TRANSPARENT;
        final int length = mChilds.length;
        if (length > 0) {
            opacity = mChilds[0].getOpacity();
        }
        for (int i = 1; i < length; i++) {
            // Merges all children's opacities pairwise with Drawable.resolveOpacity, so the result
            // reflects every child rather than just the visible one.
            opacity = Drawable.resolveOpacity(opacity, mChilds[i].getOpacity());
        }
        return opacity;
    }

    /**
     * Nothing happens if the index is already the target. The old target becomes the source, so a
     * transition started mid-fade restarts from the old target fully drawn.
     */
    public void startTransition(int index, int duration) {
        final Drawable toDrawable = mChilds[index];
        if (mToDrawable == toDrawable) {
            return;
        }
        mFromDrawable = mToDrawable;
        mToDrawable = toDrawable;
        mDuration = duration;
        mAnimationState = ANIMATION_STARTED;
        invalidateSelf();
    }

    /**
     * Swaps the ends and restarts the fade from zero regardless of current progress.
     */
    public void reverseTransition() {
        final Drawable temp = mFromDrawable;
        mFromDrawable = mToDrawable;
        mToDrawable = temp;
        mAnimationState = ANIMATION_STARTED;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicHeight() {
        final Drawable child = mChilds[1];
        return child == null ? -1 : child.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        final Drawable child = mChilds[1];
        return child == null ? -1 : child.getIntrinsicWidth();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        for (Drawable child : mChilds) {
            child.setBounds(bounds);
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);

    }

    public Drawable getDrawable(int position) {
        return mChilds[position];
    }

    public void setDrawable(int position, Drawable drawable) {
        // Only the array slot changes. Callback, bounds and color filter are set on children only
        // in the constructor, onBoundsChange and setColorFilter, and the current from and to
        // references keep pointing at their previous objects.
        mChilds[position] = drawable;
    }
}
