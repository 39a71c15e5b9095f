package com.lannetia.ui.recycler

import android.content.Context
import android.util.AttributeSet

/**
 * A ListRecyclerView that does not scroll: unless its size is fixed, it is as tall as all its
 * items, for lists placed inside a scrolling parent.
 */
open class NoScrollListRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ListRecyclerView(context, attrs, defStyleAttr) {

    init {
        isNestedScrollingEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val expandedHeightSpec = if (MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) heightSpec
        else MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, expandedHeightSpec)
    }
}
