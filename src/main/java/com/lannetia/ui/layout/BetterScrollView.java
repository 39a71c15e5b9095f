/*
 * A scroll view whose height is capped at an allowable height, read from XML or set in code; -1
 * means no cap.
 */
package com.lannetia.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lannetia.ui.R;

public class BetterScrollView extends ScrollView {
    private int mAllowableHeight = -1;

    public BetterScrollView(Context context) {
        super(context);
    }

    public BetterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledParams(context, attrs);
    }

    public BetterScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyledParams(context, attrs);
    }

    private void readStyledParams(Context context, AttributeSet attrs) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.BetterScrollView);
        try {
            mAllowableHeight = typedArray.getDimensionPixelSize(
                    R.styleable.BetterScrollView_allowableHeight, -1);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measures normally first and re-measures with an exact height only when the content would
        // exceed the cap, so shorter content keeps its own height. With a 300 px cap and 500 px of
        // content, the view is 300 px tall and scrolls.
        if (mAllowableHeight != -1 && getMeasuredHeight() > mAllowableHeight) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mAllowableHeight, MeasureSpec.EXACTLY));
        }
    }

    public void setAllowableHeight(int allowableHeight) {
        mAllowableHeight = allowableHeight;
        // Without a new layout pass the cap would only take effect on the next unrelated measure.
        requestLayout();
    }

    public int getAllowableHeight() {
        return mAllowableHeight;
    }
}
