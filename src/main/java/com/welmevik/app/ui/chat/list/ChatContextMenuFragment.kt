/*
 * Shows a context menu for one chat list entry with three buttons: toggle read state, clear chat
 * and delete chat. create stores the chat id and unread flag in the fragment arguments, so they
 * survive re-creation. The properties read these values lazily. The public ids tell callers which
 * button was chosen.
 */
package com.welmevik.app.ui.chat.list

import android.os.Bundle

import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.ContextMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

import kotlin.LazyThreadSafetyMode

class ChatContextMenuFragment : SimpleContextMenuFragment() {
    companion object {
        /**
         * Stable ids matched by callers against the chosen menu item.
         */
        val ID_UNREAD_MESSAGE: Long = 0L
        val ID_CLEAR_CHAT: Long = 1L
        val ID_DELETE_CHAT: Long = 2L

        private const val EXTRA_CHAT_ID = "chatId"
        private const val EXTRA_IS_UNREAD = "isUnread"

        @JvmStatic
        fun create(chatId: Long, isUnread: Boolean): ChatContextMenuFragment {
            return ChatContextMenuFragment().apply {
                arguments = Bundle().apply {
                    putLong(EXTRA_CHAT_ID, chatId)
                    putBoolean(EXTRA_IS_UNREAD, isUnread)
                }
            }
        }
    }

    /**
     * Read on first access; missing arguments give false, so the menu then offers "mark as
     * unread".
     */
    private val isUnread: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean(EXTRA_IS_UNREAD) ?: false
    }

    /**
     * Falls back to 0 when the fragment has no arguments.
     */
    val chatId: Long by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getLong(EXTRA_CHAT_ID) ?: 0L
    }

    override fun getMenuItems(): List<ContextMenuItem> {
        return listOf(
                ButtonMenuItem(
                        text = if (isUnread) {
                            R.string.chat_list_mark_chat_as_read
                        } else {
                            R.string.chat_list_mark_chat_as_unread
                        },
                        icon = R.drawable.ic_message,
                        id = ID_UNREAD_MESSAGE
                ),
                ButtonMenuItem(
                        text = R.string.chat_clear,
                        icon = R.drawable.ic_clear,
                        id = ID_CLEAR_CHAT
                ),
                ButtonMenuItem(
                        text = R.string.chat_delete,
                        icon = R.drawable.ic_delete,
                        id = ID_DELETE_CHAT
                )
        )
    }
}
