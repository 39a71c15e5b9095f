/*
 * Sets up one attachment thumbnail as a square that fits inside the message input panel's height,
 * with a margin on the left, top and bottom.
 */
package com.welmevik.app.ui.chat.create

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.R
import com.welmevik.app.ui.widget.AttachImageView
import com.welmevik.utils.toPix

class ViewHolder(root: AttachImageView) : RecyclerView.ViewHolder(root) {
    init {
        root.context.run {
            val margin = 1f.toPix(this)
            val height = resources.getDimension(R.dimen.message_input_panel_height).toInt()
            // The margin is taken off twice so the square plus its top and bottom margins equals
            // the panel height; for a 56 px panel and a 3 px margin, this gives a 50×50 square.
            val size = height - 2 * margin

            val lp = RecyclerView.LayoutParams(size, size)
            lp.leftMargin = margin
            lp.bottomMargin = margin
            lp.topMargin = margin
            root.layoutParams = lp
        }
        root.scaleType = ImageView.ScaleType.CENTER_CROP
    }

}
