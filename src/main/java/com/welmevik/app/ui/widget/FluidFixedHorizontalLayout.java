/*
 * Lays out exactly two children tagged "fluid" and "fixed" so that the fixed child keeps its
 * natural width. The fluid child gets the remaining width, but no more than three quarters of the
 * parent width. Positioning is left to the children's RelativeLayout rules. Any other child setup
 * falls back to plain RelativeLayout measuring.
 */
package com.welmevik.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FluidFixedHorizontalLayout extends RelativeLayout {
    public FluidFixedHorizontalLayout(Context context) {
        this(context, null);
    }

    public FluidFixedHorizontalLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FluidFixedHorizontalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View fluidView = findFluidView();
        View fixedView = findFixedView();
        if (getChildCount() != 2 || fluidView == null || fixedView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final MarginLayoutParams fixedViewLp = (MarginLayoutParams) fixedView.getLayoutParams();
        // The fixed child is measured first because its width, plus margins, decides how much is
        // left for the fluid child.
        measureChild(fixedView, widthMeasureSpec, heightMeasureSpec);
        final int width = fixedView.getMeasuredWidth() + fixedViewLp.leftMargin + fixedViewLp.rightMargin;
        final MarginLayoutParams fluidViewLp = (MarginLayoutParams) fluidView.getLayoutParams();
        // Example: widthSize 400, fixed child 80 wide with 8 px margins on each side, and no fluid
        // margins gives min(400 - 96, 300) = 300 as an AT_MOST limit.
        final int widthUnspecific = MeasureSpec.makeMeasureSpec(
                Math.min(widthSize - width - fluidViewLp.leftMargin - fluidViewLp.rightMargin, widthSize * 3 / 4), MeasureSpec.AT_MOST);
        fluidView.measure(widthUnspecific, heightMeasureSpec);
        // Writing the measured width into the layout params makes the later measureChild and
        // super.onMeasure treat it as an exact width. The params keep this value across later
        // passes.
        fluidView.getLayoutParams().width = fluidView.getMeasuredWidth();
        measureChild(fluidView, widthUnspecific, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected View findFluidView() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Children are found by their view tag, and the first child with a matching tag wins.
            if ("fluid".equals(v.getTag())) {
                return v;
            }
        }
        return null;
    }

    protected View findFixedView() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if ("fixed".equals(v.getTag())) {
                return v;
            }
        }
        return null;
    }
}
