/*
 * Shows attaches as square thumbnails in a grid, one MediaThumbnailLayout per cell. createHolder
 * builds a cell and useHolder fills it for one position. Each cell may get a duration or caption
 * label, a checkbox while multiSelectMode is on, and an image sized to the grid's column width.
 * That size is measured once and then reused. Item ids come from the attaches themselves and are
 * declared stable.
 */
package com.welmevik.app.ui.media.pics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView

import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.ArrayAdapter
import com.welmevik.app.ui.ViewHolderAdapter
import com.welmevik.app.ui.getColumnWidthCompat
import com.welmevik.app.ui.uil.DefaultUILOptionsProvider
import com.welmevik.layouts.MediaThumbnailLayout
import com.nostra13.universalimageloader.core.assist.ImageSize

import java.util.Formatter
import java.util.concurrent.TimeUnit

class ThumbnailGridAdapter(context: Context) : ArrayAdapter<AttachModel>(), ViewHolderAdapter<MediaThumbnailLayout> {
    /**
     * Built from the constructor's context and handed to every thumbnail image when it is bound.
     */
    private val imageOptionsProvider: DefaultUILOptionsProvider
    /**
     * Square target size for thumbnail loading, left null until the first bind can read the grid's
     * column width.
     */
    private var imageSize: ImageSize? = null
    /**
     * Read on each bind, so a change shows on cells as they are next bound.
     */
    var multiSelectMode = false

    init {
        this.imageOptionsProvider = DefaultUILOptionsProvider(context)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The qualified super call picks the ViewHolderAdapter getView over the ArrayAdapter one.
        return super<ViewHolderAdapter>.getView(position, convertView, parent)
    }

    public override fun getItemId(position: Int): Long {
        return items[position].id
    }

    public override fun createHolder(position: Int, inflater: LayoutInflater, parent: ViewGroup): MediaThumbnailLayout {
        val root = MediaThumbnailLayout(inflater, parent, false)
        // The checkbox does not take clicks itself, so taps reach the grid's item handling.
        root.checkbox.isClickable = false
        return root
    }

    public override fun useHolder(position: Int, holder: MediaThumbnailLayout, parent: View) {
        val item = getItem(position)
        val durationText = holder.videoDuration
        // Media types 2 and 3 show a formatted duration, type 6 shows the caption, and every other
        // type hides the label. INVISIBLE keeps the label's space in the layout.
        when (item.vo.mediaType) {
            2, 3 -> {
                durationText.visibility = View.VISIBLE
                durationText.text = formatDuration(item.durationMs.toLong())
            }
            6 -> {
                durationText.visibility = View.VISIBLE
                durationText.text = item.caption
            }
            else -> {
                durationText.visibility = View.INVISIBLE
            }
        }

        val checkbox = holder.checkbox
        checkbox.visibility = if (multiSelectMode) View.VISIBLE else View.GONE
        var imageSize = imageSize
        // The first bind casts parent to GridView, so this adapter must sit in a GridView. A
        // column width of 120 gives ImageSize(120, 120) for every later cell.
        if (imageSize == null) {
            var columnWidth: Int = (parent as GridView).getColumnWidthCompat()
            imageSize = ImageSize(columnWidth, columnWidth)
            this.imageSize = imageSize
        }
        holder.image.setAttach(item, imageOptionsProvider, imageSize!!)
    }

    public override fun hasStableIds(): Boolean = true

    /**
     * Turns milliseconds into mm:ss, or hh:mm:ss when there are hours. For example, 65,000 ms
     * gives 00:01:05 split into 0 h, 1 min and 5 s, and prints "01:05". 3,725,000 ms prints
     * "01:02:05". Hours are taken modulo 24, so 90,000,000 ms (25 h) prints "01:00:00".
     */
    private fun formatDuration(ms: Long): String {
        val format: String
        val hours = TimeUnit.MILLISECONDS.toHours(ms) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(ms) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(ms) % 60
        if (hours > 0) {
            format = "%1\$02d:%2\$02d:%3\$02d"
        } else {
            format = "%2\$02d:%3\$02d"
        }
        val f = Formatter()
        // Hours, minutes and seconds are all passed. The minute/second pattern skips the first.
        f.format(format, hours, minutes, seconds)
        val str = f.toString()
        return str
    }
}
