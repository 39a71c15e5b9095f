/*
 * Attachment list adapter base declaring stable item IDs and a release hook.
 */
package com.welmevik.app.ui.media.pics

import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.ArrayAdapter

abstract class BaseAttachListAdapter : ArrayAdapter<AttachModel>() {

    override fun hasStableIds() = true

    abstract fun release()
}
