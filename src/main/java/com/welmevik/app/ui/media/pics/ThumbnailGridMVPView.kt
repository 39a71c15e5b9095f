/*
 * View contract for the thumbnail grid: content, scrolling, delete dialog and empty-state
 * messages.
 */
package com.welmevik.app.ui.media.pics

import com.welmevik.app.ProgressMVPView
import com.welmevik.app.model.attach.AttachModel

interface ThumbnailGridMVPView : ProgressMVPView {
    fun onContent(attaches: kotlin.collections.List<AttachModel>)

    fun scrollToEnd()

    fun showDeleteDialog()

    fun showMessage(message: Int, topImage: Int)
}
