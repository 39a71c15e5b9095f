/*
 * Base ListView adapter that hands view-type choice, holder creation and binding for the whole
 * items collection to an AdapterDelegatesManager. getView stores each new holder in its root
 * view's tag, so recycled views are rebound rather than created again.
 */
package com.welmevik.app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.welmevik.layouts.ViewHolder

abstract class AbsDelegationAdapter<C> : BaseAdapter() {

    protected val delegatesManager = AdapterDelegatesManager<C>()
    abstract var items: C

    override fun getItemViewType(position: Int): Int = delegatesManager.getItemViewType(items, position)
    override fun getViewTypeCount(): Int = delegatesManager.delegates.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewType = getItemViewType(position)
        val holder = if (convertView == null) {
            delegatesManager.onCreateViewHolder(parent, viewType).also { it.root.tag = it }
        } else {
            // Recycled views come back carrying the holder tagged when they were created.
            convertView.tag as ViewHolder
        }
        @Suppress("UNCHECKED_CAST")
        delegatesManager.onBindViewHolder(items, position, holder, viewType)
        return holder.root
    }
}
