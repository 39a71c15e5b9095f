/*
 * Binds a file attachment row by wrapping FileAttachLayout and exposing its views to
 * BaseFileViewHolder through the overridden properties.
 */
package com.welmevik.app.ui.chat.messages

import android.view.View
import android.widget.TextView

import com.welmevik.app.ui.createRippleForegroundDrawable
import com.welmevik.app.ui.widget.ImageProgressView
import com.welmevik.layouts.FileAttachLayout

class FileViewHolder(root: View, updater: PeriodicUpdater) : BaseFileViewHolder(root, updater) {

    private val layout: FileAttachLayout

    override val root: View
        get() = layout.root

    override val fileName: TextView
        get() = layout.fileName

    override val fileSize: TextView
        get() = layout.fileSize

    override val button: ImageProgressView
        get() = layout.button

    init {
        layout = FileAttachLayout(root)
        layout.root.setForeground(createRippleForegroundDrawable(root.context))
        // layout must be assigned before initialize(), because the overridden getters read it.
        initialize()
        // A tap on the button is forwarded as a click on the view passed to the constructor.
        button.setOnClickListener { root.callOnClick() }
    }
}
