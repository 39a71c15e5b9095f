/*
 * Draws a row of three copies of one GradientDrawable and animates their colours in a staggered
 * wave, as a typing indicator. A Runnable on a Handler reposts itself, moving a step counter
 * through a 24-step cycle and invalidating the view. onDraw turns that step into a phase between 0
 * and 1 for each dot and asks an AnimatedColor for that dot's colour. Two flags separate the
 * caller's request to animate from whether the runnable is actually scheduled, so visibility
 * changes and window attach or detach can pause and resume the loop without losing the request.
 */
package com.lannetia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class TypingView
        extends View
{
    private static final int HALF_ANIMATION_STEP_COUNT = 12;
    /**
     * Number of steps each dot lags behind the one before it, so with 2 the third dot trails the
     * first by 4 of the 24 steps.
     */
    private static final int CIRCLE_ANIMATION_PHASE = 2; // 0 <= phase <= HALF_ANIMATION_STEP_COUNT

    private final int mTypingDrawableCount = 3;
    private final Handler mHandler;
    private int mDrawableSpacing;
    private GradientDrawable mTypingDrawable;
    private AnimatedColor mAnimatedColor;
    private int mAnimationPeriodMs;
    private boolean mAnimatingInternal;
    private int mAnimationStep;
    private boolean mAnimating;
    private final Runnable mAnimationRunnable;

    {
        mAnimationPeriodMs = 800;
        // -1 means unset; onMeasure then derives the spacing from the horizontal padding.
        mDrawableSpacing = -1;
        mHandler = new Handler();
        mAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                // Each run advances one step, wrapping from 23 back to 0, redraws, and schedules
                // itself again; with the default 800 ms period the delay is 800 / 24 = 33 ms by
                // integer division.
                mAnimationStep++;
                if (mAnimationStep >= HALF_ANIMATION_STEP_COUNT * 2) {
                    mAnimationStep = 0;
                }
                invalidate();
                mHandler.postDelayed(mAnimationRunnable, mAnimationPeriodMs / (HALF_ANIMATION_STEP_COUNT * 2));
            }
        };
    }

    public TypingView(Context context)
    {
        super(context);
    }

    public TypingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TypingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setDrawableSpacing(int drawableSpacing)
    {
        mDrawableSpacing = drawableSpacing;
    }

    public void setTypingDrawable(GradientDrawable typingDrawable)
    {
        if (typingDrawable != null)
        {
            typingDrawable.setCallback(this);
            typingDrawable.setBounds(0, 0, typingDrawable.getIntrinsicWidth(), typingDrawable.getIntrinsicHeight());
        }
        mTypingDrawable = typingDrawable;
        postInvalidate();
    }

    public void setColorAnimation(AnimatedColor animatedColor)
    {
        mAnimatedColor = animatedColor;
    }

    public void setAnimationPeriod(int periodMs)
    {
        mAnimationPeriodMs = periodMs;
    }

    public void startAnimating()
    {
        // mAnimating records the caller's request; the runnable is only scheduled while the view
        // is also visible.
        if (!mAnimating)
        {
            mAnimating = true;
            if (getVisibility() == VISIBLE)
            {
                startAnimationInternal();
            }
        }
    }

    public void stopAnimating()
    {
        if (mAnimating)
        {
            mAnimating = false;
            stopAnimationInternal();
        }
    }

    private void startAnimationInternal()
    {
        // Guards against posting the runnable twice, which would run two loops and double the
        // animation speed.
        if (!mAnimatingInternal)
        {
            mAnimatingInternal = true;
            mHandler.post(mAnimationRunnable);
        }
    }

    private void stopAnimationInternal()
    {
        if (mAnimatingInternal)
        {
            mHandler.removeCallbacks(mAnimationRunnable);
            mAnimatingInternal = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        GradientDrawable d = mTypingDrawable;
        if (d != null)
        {
            // With spacing unset, left and right padding of 4 each give a spacing of (4 + 4) / 2 =
            // 4.
            if (mDrawableSpacing == -1)
            {
                mDrawableSpacing = (getPaddingLeft() + getPaddingRight()) / 2;
            }
            // For dots 10 wide, padding 4 on each side and spacing 4, the width is 3 * 10 + 8 + 2
            // * 4 = 46 before resolveSize applies the parent's constraint.
            int totalWidth = mTypingDrawableCount * d.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight() +
                             (mTypingDrawableCount - 1) * mDrawableSpacing;
            int totalHeight = d.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        GradientDrawable d = mTypingDrawable;
        if (d != null)
        {
            canvas.save();
            // Starts at the left padding and centres the dots vertically in the measured height.
            canvas.translate(getPaddingLeft(), getMeasuredHeight() / 2 - d.getIntrinsicHeight() / 2);

            int delta = d.getIntrinsicWidth() + mDrawableSpacing;
            for (int i = 0; i < mTypingDrawableCount; ++i)
            {
                // Java's % keeps the sign, so the cycle length is added back to wrap early steps
                // (step 1, i = 2 gives 21). Phase then stays between 0 and 1.
                int position = ((mAnimationStep - i * CIRCLE_ANIMATION_PHASE) % (HALF_ANIMATION_STEP_COUNT * 2)
                                + HALF_ANIMATION_STEP_COUNT * 2) % (HALF_ANIMATION_STEP_COUNT * 2);
                // Position 0 gives phase 1, position 12 gives 0 and position 18 gives 0.5, so each
                // dot's phase falls and then rises over one cycle.
                float phase = Math.abs(position - HALF_ANIMATION_STEP_COUNT) / (float)HALF_ANIMATION_STEP_COUNT;
                d.setColor(mAnimatedColor.getColor(phase));
                d.draw(canvas);
                canvas.translate(delta, 0);
            }
            canvas.restore();
        }
    }

    @Override
    public void setVisibility(int visibility)
    {
        // Only a pending animation request makes visibility start or stop the loop; mAnimating
        // itself is left unchanged, so showing the view again resumes the animation.
        if (mAnimating)
        {
            if (visibility == VISIBLE)
            {
                startAnimationInternal();
            }
            else
            {
                stopAnimationInternal();
            }
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (mAnimating && getVisibility() == VISIBLE)
        {
            startAnimationInternal();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Removes the callback before detaching so the handler does not keep redrawing a view that
        // is off screen; onAttachedToWindow restarts it if animation is still requested.
        stopAnimationInternal();
        super.onDetachedFromWindow();
    }

    public void setTyping(boolean typing)
    {
        if (typing)
        {
            setVisibility(VISIBLE);
            startAnimating();
        }
        else
        {
            // Hides with INVISIBLE rather than GONE, so the view keeps its measured space in the
            // layout.
            setVisibility(INVISIBLE);
            stopAnimating();
        }
    }

    /**
     * Maps a phase from 0 to 1 to a packed colour int for one dot.
     */
    public interface AnimatedColor
    {
        int getColor(float phase);
    }
}
