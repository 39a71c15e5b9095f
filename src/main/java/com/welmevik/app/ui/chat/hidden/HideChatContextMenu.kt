/*
 * A context menu offering four choices for hiding a secret chat, each a button item carrying one
 * of the companion constants as its last argument. The handler compares against these constants to
 * tell the choices apart, so each value must stay unique. The title is read from resources when
 * the menu is built.
 */
package com.welmevik.app.ui.chat.hidden

import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.ContextMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

class HideChatContextMenu : SimpleContextMenuFragment() {
    companion object {
        /**
         * These are the values passed as the last ButtonMenuItem argument in getMenuItems.
         */
        val IMMEDIATELY_INDEX = 0L
        val ON_EXIT_INDEX = 1L
        val FIVE_MINUTES_INDEX = 2L
        val FIFTEEN_MINUTES_INDEX = 3L
    }

    override fun getMenuItems(): List<ContextMenuItem> {
        return listOf(
                ButtonMenuItem(R.string.chat_hide_secret, emptyArray(), 0,
                        0, IMMEDIATELY_INDEX),
                ButtonMenuItem(R.string.chat_hide_secret_immediately, emptyArray(), 0,
                        0, ON_EXIT_INDEX),
                ButtonMenuItem(R.string.chat_hide_secret_after_5_min, emptyArray(), 0,
                        0, FIVE_MINUTES_INDEX),
                ButtonMenuItem(R.string.chat_hide_secret_after_15_min, emptyArray(), 0,
                        0, FIFTEEN_MINUTES_INDEX))
    }

    override fun menuTitle(): CharSequence {
        // requireContext throws if the fragment is not attached.
        return requireContext().getString(R.string.chat_hide_secret_action_title)
    }
}
