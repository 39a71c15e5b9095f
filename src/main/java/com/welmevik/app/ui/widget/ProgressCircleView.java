/*
 * Draws an endlessly repeating spinner: a full background circle plus a round-capped foreground
 * arc. The arc first grows clockwise from the bottom to a full circle, then shrinks by moving its
 * start forward until it vanishes. Each onDraw paints the current frame, advances the angles one
 * step and posts the next redraw after a fixed delay, so the animation runs as long as the view
 * keeps being drawn. onMeasure forces the view square and sets the shared center, radius and arc
 * rectangle.
 */
package com.welmevik.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ProgressCircleView extends View {
    private Paint mPaint;
    private Path mPath;
    private int mColorForeground;
    private int mColorBackground;
    private int mAnimationDuration;
    private int mFps;
    private long mDelayBetweenFrames;
    private int mRingWidthInDp;
    private float mRingWidthInPx;
    private float mRadius;
    private final Point mCenter = new Point();
    private final RectF mSizeForInnerCircle = new RectF();
    private int mStartAngle;
    private int mSweepAngle;
    private boolean mDrawFirstPart;
    
    public ProgressCircleView(Context context) {
        super(context);
        init();
    }

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mColorBackground = Color.parseColor("#414F61"); // Color.rgb(65, 79, 97)
        mColorForeground = Color.parseColor("#C1ECFF"); // Color.rgb(193, 236, 255)
        mAnimationDuration = 40;
        mPaint = new Paint();
        mPath = new Path();

        mRingWidthInDp = 6;

        //Calculate ring width in pixels
        mRingWidthInPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                mRingWidthInDp,
                getResources().getDisplayMetrics()
        );

        //Set style for paint
        mPaint.setStrokeWidth(mRingWidthInPx);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        //Calculate delay between frames
        mAnimationDuration = 350;
        mFps = 30;  //frame per second
        // Integer division: 350 / 30 gives an 11 ms delay between frames.
        mDelayBetweenFrames = mAnimationDuration / mFps;

        //initial values for animation
        mStartAngle = 90;
        // 90 degrees points straight down on a Canvas, so each cycle begins with an empty arc at
        // the bottom.
        mSweepAngle = 0;
        mDrawFirstPart = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view must be square; any other measured size is cut to the smaller side.
        final int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(width, width);

        //Set center
        mCenter.set(width / 2, width / 2);

        // Radius to the stroke's center line, so the ring's outer edge touches the view edge.
        // mSizeForInnerCircle describes the same circle as a rectangle for addArc.
        mRadius = width / 2 - mRingWidthInPx / 2;

        mSizeForInnerCircle.set(mRingWidthInPx / 2, mRingWidthInPx / 2,
                width - mRingWidthInPx / 2, width - mRingWidthInPx / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw background
        mPaint.setColor(mColorBackground);
        // The background is drawn 2 px thinner, so the foreground arc covers its edges. The width
        // is restored right after so the arc and later frames use the full ring width.
        mPaint.setStrokeWidth(mPaint.getStrokeWidth() - 2);
        canvas.drawCircle(mCenter.x, mCenter.y, mRadius, mPaint);
        mPaint.setStrokeWidth(mPaint.getStrokeWidth() + 2);

        //draw rounded ring
        mPaint.setColor(mColorForeground);
        mPath.reset();
        mPath.addArc(mSizeForInnerCircle, mStartAngle, mSweepAngle);
        canvas.drawPath(mPath, mPaint);

        //calculate next frame
        if (mDrawFirstPart) {
            // 360 / 30 gives 12 degrees per frame, so growing to a full circle takes 30 frames.
            mSweepAngle = mSweepAngle + 360 / mFps;
            if (mSweepAngle >= 360) {
                mSweepAngle = 360;
                mStartAngle = 90;
                mDrawFirstPart = false;
            }
        } else {
            mStartAngle = mStartAngle + 360 / mFps;
            // The arc's end stays fixed at 450 degrees, one turn past the bottom. Example: start
            // 102 gives sweep 348, and start 450 gives sweep 0, which resets to the growing phase.
            mSweepAngle = 360 - mStartAngle + 90;
            if (mSweepAngle <= 0) {
                mStartAngle = 90;
                mSweepAngle = 0;
                mDrawFirstPart = true;
            }
        }
        // Every draw schedules the next one, which is what keeps the loop going.
        postInvalidateDelayed(mDelayBetweenFrames); //start next frame after delay (animation duration / fps)
    }
}
