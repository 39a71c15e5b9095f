/*
 * Draws an image with an optional filled disc behind it and a circular progress ring, all centered
 * in the view. Attributes and setters keep the fields and the three paints in step: the dim paint
 * fills the disc, the secondary paint draws the remaining part of the ring and the main color
 * draws the done part. onMeasure computes the ring's rectangle from the padded size and
 * ringDiameter. onDraw turns progress between min and max into a sweep from startAngle and then
 * draws the image on top.
 */
package com.welmevik.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welmevik.R;

public class ImageProgressView extends AppCompatImageView {

    private Paint dimBackgroundPaint;
    private Paint backgroundPaint;
    private Paint foregroundPaint;

    private boolean progressEnabled = true;
    private float strokeWidth;
    private int progress = 0;
    private int min = 0;
    private int max = 100;
    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the ring at twelve o'clock.
     */
    private int startAngle = -90;
    private int color = Color.DKGRAY;
    /**
     * The default has alpha 0, so no disc is drawn unless a dim color with alpha is set.
     */
    private int dimColor = 0;
    private int secondaryColor = Color.GRAY;
    /**
     * Defaults to 0 when the attribute is absent, and onMeasure caps it to the padded square.
     */
    private int ringDiameter;

    private final RectF strokeRectF = new RectF();
    private final RectF dimRectF = new RectF();

    public ImageProgressView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ImageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ImageProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        backgroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeWidth(strokeWidth);
        invalidate();
        // A layout pass is requested because onMeasure insets the ring rectangle by half the
        // stroke width.
        requestLayout();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Not clamped to min and max.
        this.progress = progress;
        invalidate();
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        foregroundPaint.setColor(color);
        invalidate();
    }

    public int getDimColor() {
        return dimColor;
    }

    public void setDimColor(int dimColor) {
        this.dimColor = dimColor;
        dimBackgroundPaint.setColor(dimColor);
        invalidate();
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
        backgroundPaint.setColor(secondaryColor);
        invalidate();
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public boolean isProgressEnabled() {
        return progressEnabled;
    }

    /**
     * Examples: (30, 120) gives a quarter ring; (150, 100) shows a full ring as 100 of 100; a
     * negative total shows an empty ring. min is not reset here, so these results hold for min 0.
     */
    public void setPercent(int percent, int total) {
        if (total < 0) {
            setProgress(0);
            setMax(100);
        } else if (total < percent) {
            setProgress(100);
            setMax(100);
        } else {
            setProgress(percent);
            setMax(total);
        }
    }

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ImageProgressView, defStyle, defStyle);

        try {
            strokeWidth = a.getDimension(R.styleable.ImageProgressView_strokeWidth, strokeWidth);
            progress = a.getInt(R.styleable.ImageProgressView_progress, progress);
            color = a.getInt(R.styleable.ImageProgressView_color, color);
            startAngle = a.getInt(R.styleable.ImageProgressView_startAngle, startAngle);
            secondaryColor = a.getInt(R.styleable.ImageProgressView_secondaryColor, secondaryColor);
            dimColor = a.getInt(R.styleable.ImageProgressView_dimColor, dimColor);
            progressEnabled = a.getBoolean(R.styleable.ImageProgressView_progressEnabled, progressEnabled);
            min = a.getInt(R.styleable.ImageProgressView_min, min);
            max = a.getInt(R.styleable.ImageProgressView_max, max);
            // The diameter has no field default, so a missing attribute leaves it 0.
            ringDiameter = a.getDimensionPixelSize(R.styleable.ImageProgressView_ringDiameter, 0);
        } finally {
            a.recycle();
        }

        // The paints are built after the attributes are read, so they start with the loaded colors
        // and stroke width.
        dimBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimBackgroundPaint.setColor(dimColor);
        dimBackgroundPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(secondaryColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(color);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The unsigned shift isolates the alpha byte, so a fully transparent dim color skips the
        // oval entirely.
        if (dimColor >>> 24 != 0) {
            canvas.drawOval(dimRectF, dimBackgroundPaint);
        }
        if (progressEnabled) {
            // Example: min 0, max 100 and progress 25 give a 90 degree sweep; the background arc
            // then gets -270, drawn counter-clockwise from the same start, covering the rest of
            // the ring.
            final float sweepAngle = 360f * (progress - min) / (max - min);
            canvas.drawArc(strokeRectF, startAngle, sweepAngle - 360f, false, backgroundPaint);
            canvas.drawArc(strokeRectF, startAngle, sweepAngle, false, foregroundPaint);
        }
        // The image is drawn last so it sits on top of the disc and the ring.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try for a height based on our minimum
        final int heightSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

        // Compute ring bounds, centered in the view
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        // Side of the largest square that fits inside the padding.
        final int w = Math.min(widthSize - getPaddingLeft() - getPaddingRight(), heightSize - paddingTop - paddingBottom);
        final int ringDiameter = Math.min(this.ringDiameter, w);
        final float halfStrokeWidth = strokeWidth * 0.5f;
        // The ring is centered on the whole view, not the padded area, so uneven padding shrinks
        // it but does not shift it.
        strokeRectF.set((widthSize - ringDiameter) * 0.5f, (heightSize - ringDiameter) * 0.5f, (widthSize - ringDiameter) * 0.5f + ringDiameter, (heightSize - ringDiameter) * 0.5f + ringDiameter);
        // Insetting by half the stroke keeps the drawn stroke inside the diameter, since strokes
        // straddle their path.
        strokeRectF.inset(halfStrokeWidth, halfStrokeWidth);
        dimRectF.set(strokeRectF);
        // Example: ringDiameter 100 and stroke 10 give a 90 px stroke rectangle and an 80 px disc,
        // which ends at the ring's inner edge.
        dimRectF.inset(halfStrokeWidth, halfStrokeWidth);
    }
}
