/*
 * Provides a getView that creates a holder only for a fresh row. It stores the holder in the row's
 * root tag, reuses it on later calls and passes every row through useHolder.
 */
package com.welmevik.app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Adapter
import com.welmevik.layouts.ViewHolder

interface ViewHolderAdapter<T : ViewHolder> : Adapter {
    fun createHolder(position: Int, inflater: LayoutInflater, parent: ViewGroup): T
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: T

        // convertView must come from this adapter so its tag already holds the holder.
        if (convertView == null) {
            val inflater = LayoutInflater.from(parent.context)
            holder = createHolder(position, inflater, parent)
            holder.root.tag = holder
        } else {
            @Suppress("UNCHECKED_CAST")
            holder = convertView.tag as T
        }

        // Binding runs for new and reused holders alike, so useHolder must reset every field it
        // shows.
        useHolder(position, holder, parent)

        return holder.root
    }
    fun useHolder(position: Int, holder: T, parent: View)
}
