/*
 * Maps a chat message's state to drawable and colour resource ids, with 0 meaning no icon.
 * getMessageIcon gives the sync icon priority and falls back to getStatusIcon. @JvmStatic lets
 * Java callers use these without INSTANCE.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.R
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.TextMessageModel

object MessageFormatHelper {

    @JvmStatic
    fun getSyncStatusIcon(messageModel: ChatMessageModel): Int {
        // syncStatus 3 or 4 gives the not-sent icon; any other value gives 0.
        return when(messageModel.syncStatus) {
            3, 4 -> R.drawable.ic_not_sent
            else -> 0
        }
    }

    @JvmStatic
	fun getStatusIcon(messageModel: ChatMessageModel): Int {

		// Deleted wins over any status.
		if(messageModel.isDeleted) {
			return R.drawable.ic_deleted
		}

		if(messageModel.type == 1) {
            // Branches are tried in order, so a message with syncStatus 0 and status 4 shows the
            // clock.
            return when {
                messageModel.syncStatus == 0 -> R.drawable.ic_clock
                messageModel.status == 4 -> R.drawable.ic_check_read
                messageModel.status == 2 || messageModel.syncStatus == 2 -> R.drawable.ic_check
                else -> 0
            }
		}

		return 0
	}

    @JvmStatic
    fun getStatusTintColor(messageModel: ChatMessageModel): Int {
        if(messageModel.type == 1) {
            return when {
                messageModel.syncStatus == 0 -> R.color.ic_clock_color
                // Status 4 and status 2 use the same tint, though their icons differ.
                messageModel.status == 4 || messageModel.status == 2 || messageModel.syncStatus == 2 -> R.color.ic_check_color
                else -> R.color.transparent
            }
        }
        return R.color.transparent
    }

    @JvmStatic
    fun getUnencryptedIcon(chatModel: ChatModel?, message: TextMessageModel): Int {
        // The lock needs an encrypted chat and a message with neither a stamp hash nor encrypted
        // content; a null chat gives 0.
        return if(chatModel?.isEncrypted == true && message.vo.encryptionStampHash == null && message.vo.encryptedContent == null) R.drawable.ic_lock else 0
    }

    @JvmStatic
    fun getEditedIcon(message: TextMessageModel): Int {
        // isEditing is checked before wasEdited.
        return when {
            message.isEditing -> R.drawable.ic_editing
            message.wasEdited -> R.drawable.ic_edit_gray
            else -> 0
        }
    }

    @JvmStatic
    fun getMessageIcon(messageModel: ChatMessageModel): Int {
        // For example, syncStatus 3 shows not-sent even on a deleted message.
        return getSyncStatusIcon(messageModel).takeIf { it != 0 } ?: getStatusIcon(messageModel)
    }

    @JvmStatic
    fun formatBadgeCount(count: Int): String {
        // For example, 0 or less gives "", 42 gives "42" and 150 gives "99+".
        return when {
            count <= 0 -> ""
            count > 99 -> "99+"
            else -> count.toString()
        }
    }
}
