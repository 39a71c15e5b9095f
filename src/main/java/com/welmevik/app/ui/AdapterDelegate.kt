/*
 * Contract for one item kind in a delegation adapter: it claims positions, creates its holder and
 * binds items into it.
 */
package com.welmevik.app.ui

import android.view.ViewGroup
import com.welmevik.layouts.ViewHolder

interface AdapterDelegate<in Items, Holder : ViewHolder> {
    fun isForViewType(items: Items, position: Int): Boolean
    fun onCreateViewHolder(parent: ViewGroup): Holder
    val itemViewType: Int
    fun onBindViewHolder(items: Items, position: Int, holder: Holder)
}
