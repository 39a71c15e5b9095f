/*
 * A LinearLayoutCompat that caps its measured width and height at the bounded_width and
 * bounded_height attributes. A bound of 0, which is the default and the value set by the code-only
 * constructor, means no cap.
 */
package com.welmevik.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.welmevik.R

class BoundedLinearLayout : LinearLayoutCompat {

    private val mBoundedWidth: Int
    private val mBoundedHeight: Int

    constructor(context: Context) : super(context) {
        mBoundedWidth = 0
        mBoundedHeight = 0
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BoundedLinearLayout)
        mBoundedWidth = a.getDimensionPixelSize(R.styleable.BoundedLinearLayout_bounded_width, 0)
        mBoundedHeight = a.getDimensionPixelSize(R.styleable.BoundedLinearLayout_bounded_height, 0)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpec = widthMeasureSpec
        var heightSpec = heightMeasureSpec

        // Only a positive bound smaller than the offered size replaces it, and the parent's mode
        // is kept. For example, bound 300 with AT_MOST 500 becomes AT_MOST 300, while AT_MOST 200
        // or an UNSPECIFIED size of 0 is left unchanged.
        val measureWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        if (mBoundedWidth > 0 && mBoundedWidth < measureWidth) {
            val measureMode = View.MeasureSpec.getMode(widthMeasureSpec)
            widthSpec = View.MeasureSpec.makeMeasureSpec(mBoundedWidth, measureMode)
        }

        // Height follows the same rule using mBoundedHeight.
        val measureHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        if (mBoundedHeight > 0 && mBoundedHeight < measureHeight) {
            val measureMode = View.MeasureSpec.getMode(heightMeasureSpec)
            heightSpec = View.MeasureSpec.makeMeasureSpec(mBoundedHeight, measureMode)
        }

        super.onMeasure(widthSpec, heightSpec)
    }
}
