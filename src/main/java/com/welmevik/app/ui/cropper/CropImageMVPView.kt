/*
 * View contract combining notifications, dialog progress and crop completion callbacks.
 */
package com.welmevik.app.ui.cropper

import com.welmevik.app.NotificationMVPView
import com.welmevik.app.ui.mvp.views.DialogProgressMVPView

interface CropImageMVPView : NotificationMVPView, DialogProgressMVPView {
    fun onCropComplete(uri: String)
}
