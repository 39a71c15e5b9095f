/*
 * Binds a fixed list of attachments to AttachImageView rows, one row per item. Each bind either
 * loads a preview through the shared options provider or shows a static file icon, depending on
 * the attachment's media type.
 */
package com.welmevik.app.ui.chat.create

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.R
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.chat.messages.ImageOptionsProvider
import com.welmevik.app.ui.widget.AttachImageView

class AttachPreviewAdapter(
        val data: List<AttachModel>,
        private val optionsProvider: ImageOptionsProvider)
    : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each row view is built in code with the parent's context. No layout is inflated and
        // viewType is ignored, so all rows share one view type.
        return ViewHolder(AttachImageView(parent.context))
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        val m = data[position]
        // Views are recycled, so every branch resets this view: the icon branches call cancel()
        // before setting the static icon, and the else branch hands it the new attachment.
        val view = vh.itemView as AttachImageView
        // Media types 3 and 6 get a generic file icon instead of a preview
        when {
            m.vo.mediaType == 3 -> {
                view.cancel()
                view.setImageResource(R.drawable.icon_attache_panel_file)
            }
            m.vo.mediaType == 6 -> {
                view.cancel()
                view.setImageResource(R.drawable.icon_attache_panel_file)
            }
            else -> view.setAttach(m, optionsProvider)
        }
    }
}
