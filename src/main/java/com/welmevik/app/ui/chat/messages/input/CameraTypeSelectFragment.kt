/*
 * Shows a two-entry camera submenu whose INDEX_ constants match the positions of the photo and
 * video buttons in getMenuItems.
 */
package com.welmevik.app.ui.chat.messages.input

import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

class CameraTypeSelectFragment : SimpleContextMenuFragment() {

    companion object {
        const val INDEX_TAKE_PHOTO = 0
        const val INDEX_TAKE_VIDEO = 1
    }

    override fun getMenuItems(): List<ButtonMenuItem> = listOf(
            ButtonMenuItem(R.string.chat_attach_photo),
            ButtonMenuItem(R.string.chat_attach_video),
        )
    
}
