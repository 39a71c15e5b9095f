/*
 * onMeasure and onLayout walk the children with the same row-breaking test, so the rows measured
 * are the rows placed. A row breaks before a child whose width plus margins would take it past the
 * width inside the padding, unless the row is still empty. onMeasure sums row heights and keeps
 * the widest row; onLayout places children from the start edge, mirrored in right-to-left layouts.
 * Each child sits at the top of its row, offset by its top margin.
 */
package com.lannetia.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * Lays its children out in rows, like words in a line of text: each child goes after the previous
 * one and starts a new row when it would not fit in the width left. Spacing comes from the
 * children's margins. Gone children take no space.
 */
open class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit every child stays on one row.
        val maxRowWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight

        var rowWidth = 0
        var rowHeight = 0
        var usedWidth = 0
        var usedHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Each child is measured against the full inner width, not the width left in its row.
            // A child that does not fit moves to the next row rather than shrinking.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // With maxRowWidth 100 and children 60, 30 and 20 wide, the third would make 110, so
            // it starts a second row. rowWidth > 0 puts a child too wide for any row alone on a
            // row instead of leaving an empty one.
            if (rowWidth > 0 && rowWidth + childWidth > maxRowWidth) {
                usedHeight += rowHeight
                rowWidth = 0
                rowHeight = 0
            }
            rowWidth += childWidth
            rowHeight = max(rowHeight, childHeight)
            usedWidth = max(usedWidth, rowWidth)
        }
        // Adds the last row, which no break has counted; with no visible children this adds 0.
        usedHeight += rowHeight

        setMeasuredDimension(
            resolveSize(max(usedWidth + paddingLeft + paddingRight, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(max(usedHeight + paddingTop + paddingBottom, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        val width = r - l
        // Uses the width actually given rather than the measure spec. If that width differs from
        // what onMeasure saw, rows can break at other children than were measured.
        val maxRowWidth = width - paddingLeft - paddingRight
        var rowWidth = 0
        var rowTop = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            if (rowWidth > 0 && rowWidth + childWidth > maxRowWidth) {
                rowTop += rowHeight
                rowWidth = 0
                rowHeight = 0
            }
            // rowWidth is the space already taken in the row, counted from the left padding, or
            // from the right padding in right-to-left.
            val left = if (isRtl) width - paddingRight - rowWidth - lp.rightMargin - child.measuredWidth
            else paddingLeft + rowWidth + lp.leftMargin
            val top = rowTop + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            rowWidth += childWidth
            rowHeight = max(rowHeight, childHeight)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams): LayoutParams =
        if (p is MarginLayoutParams) MarginLayoutParams(p) else MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams): Boolean = p is MarginLayoutParams
}
