package com.lannetia.ui.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView laid out as a list (android:orientation, vertical by default) with the dividers
 * its attributes ask for (android:divider, android:dividerHeight, android:showDividers), and an
 * empty view like ListView's: while the adapter is missing or has no items the empty view shows
 * and the list is hidden.
 */
open class ListRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var emptyView: View? = null

    private val emptyObserver = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    init {
        if (layoutManager == null) {
            val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.orientation), defStyleAttr, 0)
            val orientation = a.getInt(0, LinearLayout.VERTICAL)
            a.recycle()
            layoutManager = LinearLayoutManager(context, orientation, false)
        }
        if (attrs != null) {
            addItemDecoration(DividerItemDecoration(context, attrs, defStyleAttr, 0))
        }
    }

    fun setEmptyView(view: View?) {
        emptyView = view
        updateEmptyView()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        this.adapter?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        updateEmptyView()
    }

    private fun updateEmptyView() {
        val emptyView = emptyView ?: return
        val isEmpty = (adapter?.itemCount ?: 0) == 0
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
