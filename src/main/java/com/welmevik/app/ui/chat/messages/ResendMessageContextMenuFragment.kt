/*
 * Builds the context menu for an unsent chat message. newInstance stores the message ID and the
 * failed-message count in the fragment arguments, and getMenuItems reads the count back to choose
 * which buttons to show. Each button is tagged with one of the ID_ constants.
 */
package com.welmevik.app.ui.chat.messages

import android.os.Bundle
import com.welmevik.R
import com.welmevik.app.ui.menu.ButtonMenuItem
import com.welmevik.app.ui.menu.ContextMenuItem
import com.welmevik.app.ui.menu.SimpleContextMenuFragment

/**
 * 聊天窗口中，根据用户的需求按照每个消息进行重发。
 */
class ResendMessageContextMenuFragment : SimpleContextMenuFragment() {

    companion object {

        const val ID_RESEND = 1L
        const val ID_RESEND_ALL = 2L
        const val ID_DELETE = 3L

        const val EXTRA_MESSAGE_ID = "message_id"
        const val EXTRA_FAILED_MESSAGE_COUNT = "failed_message_count"

        fun newInstance(messageId: Long, failedMessageCount: Int): ResendMessageContextMenuFragment {
            return ResendMessageContextMenuFragment().apply {
                arguments = Bundle().apply {
                    putLong(EXTRA_MESSAGE_ID, messageId)
                    putInt(EXTRA_FAILED_MESSAGE_COUNT, failedMessageCount)
                }
            }
        }
    }

    override fun menuTitle(): CharSequence = getString(R.string.chat_unsent_message)

    override fun getMenuItems(): List<ContextMenuItem> {
        return mutableListOf<ContextMenuItem>().apply {
            add(ButtonMenuItem(R.string.unsent_message_keep_trying, id = ID_RESEND))
            // If the arguments were never set, arguments!! throws. If the count is missing, getInt
            // returns 0.
            val failedCount = arguments!!.getInt(EXTRA_FAILED_MESSAGE_COUNT)
            // Resend-all is offered only for more than one failure. A count of 3 gives three
            // items, while a count of 1 gives just resend and delete.
            if (failedCount > 1) {
                add(ButtonMenuItem(R.string.unsent_message_keep_trying_all___u_, arrayOf(failedCount), id = ID_RESEND_ALL))
            }
            add(ButtonMenuItem(R.string.delete, id = ID_DELETE))
        }
    }
}
