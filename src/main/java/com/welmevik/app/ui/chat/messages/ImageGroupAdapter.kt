/*
 * Feeds up to five attachments into a FiveCardsLayout. The layout asks for views through
 * createView, binds them with useView and releases them with removeView.
 */
package com.welmevik.app.ui.chat.messages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welmevik.app.model.attach.AttachModel
import com.lannetia.ui.widget.FiveCardsLayout

class ImageGroupAdapter(private val updater: PeriodicUpdater,
                        private val options: ImageOptionsProvider,
                        private val listener: ImageViewHolder.Listener) : FiveCardsLayout.Adapter() {

    /**
     * Holds at most five models, matching the cap in setData.
     */
    private val data: MutableList<AttachModel> = ArrayList(5)
    override fun getCount(): Int {
        return data.size
    }

    override fun getTypeCount(): Int {
        return 1
    }

    override fun getType(index: Int): Int {
        return 1
    }

    override fun createView(context: Context, inflater: LayoutInflater, parent: ViewGroup, type: Int): View {
        val holder = ImageViewHolder(inflater, parent, false, updater, options, listener)
        val root = holder.root
        // The holder is kept in the tag so useView and removeView can recover it from the view
        // they are given.
        root.tag = holder
        return root
    }

    override fun useView(context: Context, view: View, index: Int, type: Int) {
        val model = data[index]
        val holder = view.tag as ImageViewHolder
        holder.setModel(model)
    }

    override fun removeView(view: View) {
        val holder = view.tag as ImageViewHolder
        // Stops the holder's state tracking and thumbnail load when the card leaves the layout.
        holder.stop()
    }

    fun setData(src: List<AttachModel>) {
        data.clear()
        // Only the first five entries are considered, and filtering happens after that. So seven
        // attachments whose third has type 3 yield four cards.
        for (idx in 0 until Math.min(src.size, 5)) {
            val model = src[idx]
            // keep only attachments with a media type shown as a card
            when (model.vo.mediaType) {
                1, 5, 2 -> data.add(model)
            }
        }
        notifyDataChanged()
    }

}
