/*
 * Contract the decoration uses to group items under header ids and build their headers.
 */
package com.lannetia.ui.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface StickyHeaderAdapter<T : RecyclerView.ViewHolder> {

    fun getHeaderId(position: Int): Long

    fun onCreateHeaderViewHolder(parent: ViewGroup): T

    fun onBindHeaderViewHolder(viewHolder: T, position: Int)
}
