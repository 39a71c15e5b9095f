/*
 * Supplies rows for a file attachment list, inflating media_thumbnail_list_item for new views and
 * rebinding the FileAttachViewHolder kept in the tag of reused ones. Every holder shares one
 * PeriodicUpdater, and release clears that updater's pending callbacks and messages.
 */
package com.welmevik.app.ui.media.pics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welmevik.R
import com.welmevik.app.ui.chat.messages.PeriodicUpdater

class FileListAdapter : BaseAttachListAdapter() {

    private val updater = PeriodicUpdater(500L)

    /**
     * Item IDs are the attach IDs, which the stable-ID promise of the base depends on.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val root: View
        val holder: FileAttachViewHolder
        if (convertView == null) {
            root = LayoutInflater.from(parent?.context).inflate(
                    R.layout.media_thumbnail_list_item, parent, false)
            holder = FileAttachViewHolder(root, updater)
            root.tag = holder
        } else {
            root = convertView
            holder = convertView.tag as FileAttachViewHolder
        }

        val model = getItem(position)
        holder.show(model)
        return root
    }

    override fun release() {
        updater.removeCallbacksAndMessages(null)
    }
}
