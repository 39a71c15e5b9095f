package com.lannetia.ui.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows several adapters one after another in one list: the items of the first adapter, then
 * those of the second, and so on. Changes that a child adapter reports are passed on at the
 * child's offset.
 */
open class GroupAdapter(vararg adapters: RecyclerView.Adapter<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val adapters: Array<out RecyclerView.Adapter<*>> = adapters

    /**
     * Set by resolveIndices: the index of the child adapter that holds the position, and the
     * position within that child.
     */
    protected var resolvedAdapterIndex = 0
        private set
    protected var resolvedItemIndex = 0
        private set

    /**
     * Group view types are handed out in first-seen order; each stands for one (child, child view
     * type) pair, so equal view types of different children never share holders.
     */
    private val viewTypeChild = ArrayList<Int>()
    private val viewTypeOfChild = ArrayList<Int>()

    init {
        adapters.forEachIndexed { index, adapter ->
            adapter.registerAdapterDataObserver(ChildObserver(index))
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until itemCount.
     */
    protected fun resolveIndices(position: Int) {
        var offset = 0
        for (i in adapters.indices) {
            val count = adapters[i].itemCount
            if (position >= offset && position < offset + count) {
                resolvedAdapterIndex = i
                resolvedItemIndex = position - offset
                return
            }
            offset += count
        }
        throw IndexOutOfBoundsException("Position $position, item count $offset")
    }

    private fun offsetOf(adapterIndex: Int): Int {
        var offset = 0
        for (i in 0 until adapterIndex) offset += adapters[i].itemCount
        return offset
    }

    override fun getItemCount(): Int = adapters.sumOf { it.itemCount }

    override fun getItemViewType(position: Int): Int {
        resolveIndices(position)
        val childType = adapters[resolvedAdapterIndex].getItemViewType(resolvedItemIndex)
        for (type in viewTypeChild.indices) {
            if (viewTypeChild[type] == resolvedAdapterIndex && viewTypeOfChild[type] == childType) return type
        }
        viewTypeChild += resolvedAdapterIndex
        viewTypeOfChild += childType
        return viewTypeChild.size - 1
    }

    override fun getItemId(position: Int): Long {
        resolveIndices(position)
        return adapters[resolvedAdapterIndex].getItemId(resolvedItemIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        adapters[viewTypeChild[viewType]].onCreateViewHolder(parent, viewTypeOfChild[viewType])

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        resolveIndices(position)
        childOf(holder).onBindViewHolder(holder, resolvedItemIndex)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        resolveIndices(position)
        childOf(holder).onBindViewHolder(holder, resolvedItemIndex, payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = childOf(holder).onViewRecycled(holder)

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = childOf(holder).onFailedToRecycleView(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) = childOf(holder).onViewAttachedToWindow(holder)

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) = childOf(holder).onViewDetachedFromWindow(holder)

    @Suppress("UNCHECKED_CAST")
    private fun childOf(holder: RecyclerView.ViewHolder): RecyclerView.Adapter<RecyclerView.ViewHolder> =
        adapters[viewTypeChild[holder.itemViewType]] as RecyclerView.Adapter<RecyclerView.ViewHolder>

    private inner class ChildObserver(private val index: Int) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = notifyDataSetChanged()

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
            notifyItemRangeChanged(offsetOf(index) + positionStart, itemCount)

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            notifyItemRangeChanged(offsetOf(index) + positionStart, itemCount, payload)

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
            notifyItemRangeInserted(offsetOf(index) + positionStart, itemCount)

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
            notifyItemRangeRemoved(offsetOf(index) + positionStart, itemCount)

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            val offset = offsetOf(index)
            // RecyclerView moves one item at a time; a wider move is reported as a full change.
            if (itemCount == 1) notifyItemMoved(offset + fromPosition, offset + toPosition)
            else notifyDataSetChanged()
        }
    }
}
