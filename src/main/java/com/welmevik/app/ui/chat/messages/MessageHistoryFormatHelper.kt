/*
 * Maps message-history entries to the same icon, tint and lock resources used for chat messages,
 * with 0 meaning no drawable. The edited icon depends only on the entry's position in the list.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.R
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.history.MessageHistoryModel

object MessageHistoryFormatHelper {

    @JvmStatic
    fun getStatusIcon(messageModel: MessageHistoryModel): Int {

        if (messageModel.isDeleted) {
            return R.drawable.ic_deleted
        }

        if (messageModel.type == 1) {
            // Tried in order: syncStatus 0 gives the clock before any status is looked at.
            return when {
                messageModel.syncStatus == 0 -> R.drawable.ic_clock
                messageModel.status == 4 -> R.drawable.ic_check_read
                messageModel.status == 2 || messageModel.syncStatus == 2 -> R.drawable.ic_check
                messageModel.syncStatus == 2 -> R.drawable.ic_message_edit_gray
                else -> 0
            }
        }

        return 0
    }

    @JvmStatic
    fun getStatusTintColor(messageModel: MessageHistoryModel): Int {
        if (messageModel.type == 1) {
            return when {
                messageModel.syncStatus == 0 -> R.color.ic_clock_color
                // One tint covers both status 4 and status 2.
                messageModel.status == 4 || messageModel.status == 2 || messageModel.syncStatus == 2 -> R.color.ic_check_color
                else -> R.color.transparent
            }
        }
        return R.color.transparent
    }

    @JvmStatic
    fun getUnencryptedIcon(chatModel: ChatModel?, message: MessageHistoryModel): Int {
        // Lock only for an encrypted chat whose entry has no stamp hash and no encrypted content.
        return if (chatModel?.isEncrypted == true && message.vo.encryptionStampHash == null && message.vo.encryptedContent == null) R.drawable.ic_lock else 0
    }

    @JvmStatic
    fun getEditedIcon(isLast: Boolean): Int {
        // Every entry except the last one gets the gray edit icon.
        return when (isLast) {
            true -> 0
            false -> R.drawable.ic_edit_gray
        }
    }
}
