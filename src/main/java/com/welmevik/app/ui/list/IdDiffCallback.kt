/*
 * Lets DiffUtil compare two lists only by item id.
 */
package com.welmevik.app.ui.list

import androidx.recyclerview.widget.DiffUtil
import com.welmevik.app.utils.Identifiable

class IdDiffCallback(private val old: List<Identifiable>, private val new: List<Identifiable>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = old.size

    override fun getNewListSize(): Int = new.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition].id == new[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Every matched pair counts as unchanged, so the diff reports only inserts, removals and
        // moves, never content changes.
        return true
    }
}
