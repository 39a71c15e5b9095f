/*
 * Measures and places at most two children on one row. The date at child index 1 is measured
 * first, then the title at index 0, with the date's width taken out of what the title may use.
 * Layout puts the date at the end edge and the title at the start edge, swapping sides in
 * right-to-left layouts, and centres each vertically. Any further children are neither measured
 * nor placed.
 */
package com.lannetia.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * One line with a title (child 0) and a date (child 1): the date is shown whole at the end, and
 * the title gets the width left before it (a title TextView ellipsizes what does not fit). Both
 * are centred vertically.
 */
open class ChatTitleAndDateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val title = getChildAt(0)
        val date = getChildAt(1)
        var dateWidth = 0
        var height = 0
        if (date != null && date.visibility != View.GONE) {
            // Measured with no width used, so the date gets its full width and the title later
            // takes only what remains.
            measureChildWithMargins(date, widthMeasureSpec, 0, heightMeasureSpec, 0)
            dateWidth = date.measuredWidth + margins(date).leftMargin + margins(date).rightMargin
            height = date.measuredHeight + margins(date).topMargin + margins(date).bottomMargin
        }
        var titleWidth = 0
        if (title != null && title.visibility != View.GONE) {
            // dateWidth as widthUsed narrows the title: with 300 px available and a 60 px date
            // including margins, the title is measured with at most 240 px.
            measureChildWithMargins(title, widthMeasureSpec, dateWidth, heightMeasureSpec, 0)
            titleWidth = title.measuredWidth + margins(title).leftMargin + margins(title).rightMargin
            height = max(height, title.measuredHeight + margins(title).topMargin + margins(title).bottomMargin)
        }
        // The wanted width is both children plus padding, and the height is the taller child plus
        // padding; resolveSize then applies the parent's limits.
        setMeasuredDimension(
            resolveSize(max(titleWidth + dateWidth + paddingLeft + paddingRight, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(max(height + paddingTop + paddingBottom, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        val width = r - l
        val innerTop = paddingTop
        val innerHeight = b - t - paddingTop - paddingBottom
        getChildAt(1)?.takeIf { it.visibility != View.GONE }?.let { date ->
            val lp = margins(date)
            // In right-to-left the date starts at the left padding; otherwise its right edge meets
            // the right padding.
            val left = if (isRtl) paddingLeft + lp.leftMargin else width - paddingRight - lp.rightMargin - date.measuredWidth
            layoutCentered(date, left, innerTop, innerHeight)
        }
        getChildAt(0)?.takeIf { it.visibility != View.GONE }?.let { title ->
            val lp = margins(title)
            val left = if (isRtl) width - paddingRight - lp.rightMargin - title.measuredWidth else paddingLeft + lp.leftMargin
            layoutCentered(title, left, innerTop, innerHeight)
        }
    }

    private fun layoutCentered(child: View, left: Int, innerTop: Int, innerHeight: Int) {
        val lp = margins(child)
        // Centres the child in the space between the paddings after its margins. With innerHeight
        // 40, zero margins and a 20 px child, top is innerTop + 10; an odd leftover rounds down by
        // integer division.
        val top = innerTop + lp.topMargin + (innerHeight - lp.topMargin - lp.bottomMargin - child.measuredHeight) / 2
        child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
    }

    /**
     * The cast holds because checkLayoutParams rejects other params, and the parent then converts
     * them with generateLayoutParams when a child is added.
     */
    private fun margins(child: View) = child.layoutParams as MarginLayoutParams

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    /**
     * Both branches build MarginLayoutParams. The smart-cast branch keeps the margins, while the
     * other copies only width and height and leaves margins at zero.
     */
    override fun generateLayoutParams(p: LayoutParams): LayoutParams =
        if (p is MarginLayoutParams) MarginLayoutParams(p) else MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams): Boolean = p is MarginLayoutParams
}
