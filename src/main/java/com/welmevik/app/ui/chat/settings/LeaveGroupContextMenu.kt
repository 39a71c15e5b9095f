/*
 * Context menu fragment for confirming leaving a group chat, with a leave button and a cancel
 * button whose item ids tell the handler which one was picked.
 */
package com.welmevik.app.ui.chat.settings

import android.os.Bundle

import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.ContextMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

import kotlin.LazyThreadSafetyMode

class LeaveGroupContextMenu: SimpleContextMenuFragment() {

    companion object {
        val ID_LEAVE_CHAT = 0L
        val ID_CANCEL = -1L
        private val EXTRA_CHAT_ID = "chatId"

        /**
         * The chat id goes into the fragment arguments so that it survives recreation of the
         * fragment.
         */
        fun create(chatId: Long) = LeaveGroupContextMenu().apply {
            arguments = Bundle().apply {
                putLong(EXTRA_CHAT_ID, chatId)
            }
        }
    }

    /**
     * Throws if the fragment has no arguments, as happens when it is built without create.
     */
    val chatId by lazy(LazyThreadSafetyMode.NONE) {
        arguments!!.getLong(EXTRA_CHAT_ID)
    }

    override fun getMenuItems(): List<ContextMenuItem> {
            return listOf(
                    ButtonMenuItem(R.string.chat_leave, id = ID_LEAVE_CHAT),
                    ButtonMenuItem(R.string.cancel, id = ID_CANCEL)
            )
        }
}
