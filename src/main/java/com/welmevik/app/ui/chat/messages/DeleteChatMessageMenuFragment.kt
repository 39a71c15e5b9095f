/*
 * Builds the context menu for deleting a chat message from the arguments written by create.
 * "Delete for me" is always offered. "Delete for all" is offered only when a remote id is present,
 * the deletable flag is set, and the current time is still inside the window that the server
 * config allows after the message's event time.
 */
package com.welmevik.app.ui.chat.messages

import android.os.Bundle

import com.ixdetec.network.serverConfig
import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.ContextMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

class DeleteChatMessageMenuFragment : SimpleContextMenuFragment() {

    override fun menuTitle(): CharSequence {
        return getString(R.string.chat_delete_message_action_sheet_title)
    }

    override fun getMenuItems(): List<ContextMenuItem> {
        val arguments = arguments

        val isMyMessage = arguments?.getBoolean(EXTRA_IS_DELETABLE_FOR_ALL) ?: false
        // Missing arguments give -1, and -1 hides the "delete for all" option.
        val messageId = arguments?.getLong(EXTRA_REMOTE_MESSAGE_ID) ?: -1L
        val eventTime = arguments?.getLong(EXTRA_EVENT_TIME) ?: -1L

        val serverConfig = com.ixdetec.network.serverConfig
        // Without a server config the window is 0, so the option appears only while the current
        // time is earlier than the event time.
        val offerActionMilliseconds =
            serverConfig?.deleteMessageForAllParams?.offerActionMilliseconds ?: 0L

        val result = mutableListOf<ContextMenuItem>()

        // For example, with eventTime 1000 and a window of 60000 ms, the option is shown while the
        // current time is below 61000.
        if (messageId != -1L && isMyMessage && System.currentTimeMillis() < (eventTime + offerActionMilliseconds)) {
            result += ButtonMenuItem(
                R.string.chat_delete_message_action_sheet_delete_for_all_button,
                icon = R.drawable.ic_delete,
                id = ID_DELETE_MESSAGE_FOR_ALL
            )
        }
        result += ButtonMenuItem(
            R.string.chat_delete_message_action_sheet_delete_for_me_button,
            icon = R.drawable.ic_delete,
            id = ID_DELETE_MESSAGE
        )

        return result
    }

    companion object {
        /**
         * The menu items carry these ids, so a selection can be matched to the action that was
         * picked.
         */
        const val ID_DELETE_MESSAGE = 0L
        const val ID_DELETE_MESSAGE_FOR_ALL = 1L

        const val EXTRA_MESSAGE_ID = "message_id"
        const val EXTRA_REMOTE_MESSAGE_ID = "remote_id"
        const val EXTRA_IS_DELETABLE_FOR_ALL = "is_my_message"
        const val EXTRA_EVENT_TIME = "event_time"

        /**
         * Stores every value in the fragment's arguments Bundle, from which getMenuItems reads it
         * back.
         */
        fun create(
            messageLocalId: Long,
            messageRemoteId: Long,
            isDeletableForAll: Boolean,
            eventTime: Long,
        ): DeleteChatMessageMenuFragment {
            return DeleteChatMessageMenuFragment().also {
                it.arguments = Bundle().apply {
                    putLong(EXTRA_MESSAGE_ID, messageLocalId)
                    putLong(EXTRA_REMOTE_MESSAGE_ID, messageRemoteId)
                    putBoolean(EXTRA_IS_DELETABLE_FOR_ALL, isDeletableForAll)
                    putLong(EXTRA_EVENT_TIME, eventTime)
                }
            }
        }
    }
}
