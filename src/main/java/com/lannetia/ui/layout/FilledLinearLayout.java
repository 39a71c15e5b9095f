/*
 * A linear layout that, after the normal measure pass, gives every child the same cross-axis size:
 * the largest child height in a horizontal layout, or the largest width in a vertical one.
 * getTargetChildSize finds that maximum from the measured sizes, and each smaller child is
 * re-measured with exact specs.
 */
package com.lannetia.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FilledLinearLayout extends LinearLayout {
    public FilledLinearLayout(Context context) {
        super(context);
    }

    public FilledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilledLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int targetChildSize = getTargetChildSize();
        // The layout's own measured size is not changed here. With no children the target stays -1
        // and nothing happens.
        if (targetChildSize > 0) expandСhildsToTargetSize(targetChildSize);
    }

    private void expandСhildsToTargetSize(int targetChildSize) {
        boolean isHorizontalOrientation = getOrientation() == HORIZONTAL;

        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View child = getChildAt(childIndex);
            // Example: a horizontal layout with child heights 40, 60 and 50 re-measures the first
            // and last children at an exact height of 60, keeping their widths.
            int targetRole = isHorizontalOrientation ? child.getMeasuredHeight() :
                    child.getMeasuredWidth();

            if (targetChildSize != targetRole) {
                if (isHorizontalOrientation)
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(),
                            MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(targetChildSize, MeasureSpec.EXACTLY));
                else
                    child.measure(MeasureSpec.makeMeasureSpec(targetChildSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(),
                                    MeasureSpec.EXACTLY));
            }
        }
    }

    private int getTargetChildSize() {
        boolean isHorizontalOrientation = getOrientation() == HORIZONTAL;

        int targetChildSize = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int currentRole = isHorizontalOrientation ? child.getMeasuredHeight() :
                    child.getMeasuredWidth();
            targetChildSize = Math.max(targetChildSize, currentRole);
        }
        return targetChildSize;
    }
}
