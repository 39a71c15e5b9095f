package com.welmevik.app.ui

import android.util.SparseArray
import android.view.ViewGroup
import com.welmevik.layouts.ViewHolder

/**
 * Holds the delegates of an adapter, one per view type, and hands each position to the first
 * delegate that claims it.
 */
class AdapterDelegatesManager<C> {
    private val byViewType = SparseArray<AdapterDelegate<C, ViewHolder>>()

    /**
     * Ordered by view type.
     */
    val delegates: List<AdapterDelegate<C, ViewHolder>>
        get() = List(byViewType.size()) { byViewType.valueAt(it) }

    /**
     * A delegate with the view type of one added before replaces it.
     */
    fun <H : ViewHolder> addDelegate(delegate: AdapterDelegate<C, H>): AdapterDelegatesManager<C> {
        @Suppress("UNCHECKED_CAST")
        byViewType.put(delegate.itemViewType, delegate as AdapterDelegate<C, ViewHolder>)
        return this
    }

    /**
     * Throws IllegalStateException when no delegate claims the position.
     */
    fun getItemViewType(items: C, position: Int): Int {
        for (i in 0 until byViewType.size()) {
            val delegate = byViewType.valueAt(i)
            if (delegate.isForViewType(items, position)) {
                return delegate.itemViewType
            }
        }
        throw IllegalStateException("No AdapterDelegate for the item at position $position")
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        delegateFor(viewType).onCreateViewHolder(parent)

    fun onBindViewHolder(items: C, position: Int, holder: ViewHolder, viewType: Int) {
        delegateFor(viewType).onBindViewHolder(items, position, holder)
    }

    private fun delegateFor(viewType: Int): AdapterDelegate<C, ViewHolder> =
        byViewType.get(viewType) ?: throw IllegalStateException("No AdapterDelegate for view type $viewType")
}
