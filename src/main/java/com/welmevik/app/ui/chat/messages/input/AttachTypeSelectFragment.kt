/*
 * Shows the six-entry attachment menu, and each INDEX_ constant equals its button's position in
 * getMenuItems. Callers use them to map a selected index to camera, photo, video, location,
 * contact or file, so reordering the list requires updating the constants to match.
 */
package com.welmevik.app.ui.chat.messages.input

import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

class AttachTypeSelectFragment : SimpleContextMenuFragment() {

    companion object {
        const val INDEX_CAMERA_DIALOG = 0
        const val INDEX_PHOTO_GALLERY = 1
        const val INDEX_VIDEO_GALLERY = 2
        const val INDEX_LOCATION = 3
        const val INDEX_CONTACT = 4
        const val INDEX_FILE = 5
    }

    override fun getMenuItems(): List<ButtonMenuItem> = listOf(
            ButtonMenuItem(R.string.chat_attach_camera),
            ButtonMenuItem(R.string.chat_attach_photo),
            ButtonMenuItem(R.string.chat_attach_video),
            ButtonMenuItem(R.string.chat_attach_location),
            ButtonMenuItem(R.string.chat_attach_contact),
            ButtonMenuItem(R.string.chat_attach_file),
        )
    
}
