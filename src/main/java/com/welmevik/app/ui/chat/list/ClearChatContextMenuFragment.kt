package com.welmevik.app.ui.chat.list

import android.os.Bundle
import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

/**
 * Asks whether a chat's history is cleared on this device only or on all the user's devices. The
 * chat id travels in the fragment arguments, so it survives the fragment being recreated.
 */
class ClearChatContextMenuFragment : SimpleContextMenuFragment() {
    companion object {
        private const val EXTRA_CHAT_ID = "chatId"

        @JvmStatic
        fun create(chatId: Long) = ClearChatContextMenuFragment().apply {
            arguments = Bundle().apply {
                putLong(EXTRA_CHAT_ID, chatId)
            }
        }

        /**
         * Item ids that come back from getMenuItems(): a clear here, or a clear on all devices.
         */
        val ID_CLEAR_CHAT = 0L
        val ID_CLEAR_CHAT_ON_ALL_DEVICES = 1L
    }

    /**
     * 0 when the fragment was built without arguments, so create() is the way to build it.
     */
    val chatId: Long by lazy(LazyThreadSafetyMode.NONE) { arguments?.getLong(EXTRA_CHAT_ID) ?: 0L }

    override fun getMenuItems(): List<ButtonMenuItem> {
        return listOf(
            ButtonMenuItem(R.string.chat_clear, icon = R.drawable.ic_clear, id = ID_CLEAR_CHAT),
            ButtonMenuItem(R.string.chat_clear_on_all_devices, icon = R.drawable.ic_clear, id = ID_CLEAR_CHAT_ON_ALL_DEVICES)
        )
    }
}
