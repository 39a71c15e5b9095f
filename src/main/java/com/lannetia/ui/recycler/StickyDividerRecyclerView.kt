package com.lannetia.ui.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list whose adapter implements StickyHeaderAdapter: the header of each group of items
 * is drawn above the group and the top one sticks, with the dividers its attributes ask for (see
 * StickyAttributeDecoration).
 */
open class StickyDividerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context)
        }
        addItemDecoration(StickyAttributeDecoration(context, attrs, defStyleAttr, 0))
    }
}
