/*
 * Gives sticky list headers a default header view. It reuses convertView when present, otherwise
 * inflates getHeaderLayoutId into parent, then sets the text from getHeaderText.
 */
package com.welmevik.app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

interface SimpleStickyHeaderAdapter : StickyListHeadersAdapter {
    fun getHeaderLayoutId(): Int
    fun getHeaderText(position: Int, context: Context): CharSequence

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        val context = parent.context
        val res = convertView ?: LayoutInflater.from(context).inflate(getHeaderLayoutId(), parent, false)
        (res as TextView).text = getHeaderText(position, context)
        return res
    }
}
