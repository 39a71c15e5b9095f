/*
 * Combines several child adapters, each of which must implement StickyHeaderAdapter, and renumbers
 * their header ids so groups from different children never merge. Each child's custom id is mapped
 * once to a fresh id from a shared counter starting at 1. Binding is forwarded to the child owning
 * the position, while creation always uses the first child's header holder.
 */
package com.lannetia.ui.recycler

import android.view.ViewGroup
import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.RecyclerView

open class StickyHeaderGroupAdapter<VH : RecyclerView.ViewHolder>(
    vararg adapters: RecyclerView.Adapter<*>
) : GroupAdapter(*adapters), StickyHeaderAdapter<VH> {

    /**
     * One map per child adapter, from that child's header id to the group-wide id.
     */
    private val headerIdMaps = Array(adapters.size) { LongSparseArray<Long>() }
    private var headerIdGenerator = 0L

    override fun getHeaderId(position: Int): Long {
        resolveIndices(position)
        val headerCustomId = (adapters[resolvedAdapterIndex] as StickyHeaderAdapter<*>).getHeaderId(resolvedItemIndex)
        // Headerless items pass through unchanged as NO_ID.
        if (headerCustomId == RecyclerView.NO_ID) {
            return RecyclerView.NO_ID
        }
        var headerId = headerIdMaps[resolvedAdapterIndex].get(headerCustomId)
        if (headerId == null) {
            // E.g. children 0 and 1 both returning 3 get distinct ids 1 and 2 on first lookup.
            headerIdGenerator++
            headerId = headerIdGenerator
            headerIdMaps[resolvedAdapterIndex].put(headerCustomId, headerId)
        }

        return headerId
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindHeaderViewHolder(viewHolder: VH, position: Int) {
        resolveIndices(position)
        (adapters[resolvedAdapterIndex] as StickyHeaderAdapter<VH>).onBindHeaderViewHolder(viewHolder, resolvedItemIndex)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateHeaderViewHolder(parent: ViewGroup): VH {
        return (adapters[0] as StickyHeaderAdapter<VH>).onCreateHeaderViewHolder(parent)
    }
}
