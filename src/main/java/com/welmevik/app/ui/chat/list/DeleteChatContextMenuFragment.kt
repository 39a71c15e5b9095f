/*
 * Builds a context menu for a chat that offers two delete actions, identified by the ids 0 and 1.
 * The chat id is passed in through the fragment's arguments Bundle by create() and read back
 * lazily by chatId.
 */
package com.welmevik.app.ui.chat.list

import android.os.Bundle
import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

class DeleteChatContextMenuFragment : SimpleContextMenuFragment() {
    companion object {
        private const val EXTRA_CHAT_ID = "chatId"

        @JvmStatic
        fun create(chatId: Long) = DeleteChatContextMenuFragment().apply {
            arguments = Bundle().apply {
                putLong(EXTRA_CHAT_ID, chatId)
            }
        }

        val ID_DELETE_CHAT = 0L
        val ID_DELETE_CHAT_ON_ALL_DEVICES = 1L
    }

    /**
     * Not synchronized, and falls back to 0 when arguments are missing.
     */
    val chatId: Long by lazy(LazyThreadSafetyMode.NONE) { arguments?.getLong(EXTRA_CHAT_ID) ?: 0L }

    override fun getMenuItems(): List<ButtonMenuItem> {
        return listOf(
            ButtonMenuItem(R.string.chat_delete, icon = R.drawable.ic_delete, id = ID_DELETE_CHAT),
            ButtonMenuItem(R.string.chat_delete_on_all_devices, icon = R.drawable.ic_delete, id = ID_DELETE_CHAT_ON_ALL_DEVICES)
        )
    }
}
