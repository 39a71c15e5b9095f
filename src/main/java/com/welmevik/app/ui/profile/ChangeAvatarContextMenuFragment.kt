/*
 * Supplies the avatar-change context menu with two buttons, use an existing image or take a photo.
 * Each button carries a Long id from the companion object, and that id is what tells the two
 * entries apart.
 */
package com.welmevik.app.ui.profile

import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.ContextMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

class ChangeAvatarContextMenuFragment : SimpleContextMenuFragment() {

    override fun getMenuItems(): List<ContextMenuItem> = listOf(
            ButtonMenuItem(
                    R.string.profile_avatar_use_existing,
                    id = ID_USE_EXISTING
            ),
            ButtonMenuItem(
                    R.string.profile_avatar_make_photo,
                    id = ID_MAKE_PHOTO
            )
    )

    companion object {

        // The ids are 0 and 1, and they must stay distinct for the two choices to be told apart.
        val ID_USE_EXISTING = 0L
        val ID_MAKE_PHOTO = 1L

        fun create() = ChangeAvatarContextMenuFragment()
    }
}
