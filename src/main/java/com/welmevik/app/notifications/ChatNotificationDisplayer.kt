/*
 * Holds one chat's notification state and decides how it is presented. Subclasses keep pending
 * messages through putMessage, cancel and latestMessage, and draw the system and in-app forms.
 * show applies the shared gates in order: the secret-chat fake display, the chat's own
 * notification setting, then the global private or group switch. Only then does it choose between
 * an in-app and a system notification.
 */
package com.welmevik.app.notifications

import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.ChatMessageModel

abstract class ChatNotificationDisplayer(val chatModel: ChatModel) {
    abstract val latestMessage: ChatMessageModel?

    abstract fun putMessage(messageModel: ChatMessageModel)

    /**
     * A true result makes the controller queue this chat for redraw or hiding.
     */
    abstract fun cancel(center: NotificationCenter, lastSeen: Long): Boolean

    val chatId: Long
        get() = chatModel.id

    fun show(center: NotificationCenter, messageForInternal: ChatMessageModel? = null) {
        // On the fake path, the nid of the given or latest message is passed, or 0 if neither
        // exists. The method then returns before any settings checks.
        if (center.secretChatController.isShowFake(chatModel)) {
            val messageModel = messageForInternal ?: latestMessage
            center.secretChatController.showFake(messageModel?.vo?.nid ?: 0)
            return
        }

        center.log?.debug("-- Showing chat {}", chatModel.id)

        if(!chatModel.settings.vo.isNotificationEnabled) {
            center.log?.debug("Cancelled (notifications for chat {} is disabled)", chatId)
            return
        }

        val notificationSample = center.appModel.notificationSettings.sample
        if (chatModel.isPrivate) {
            if (!notificationSample.showMessageNotifications) {
                center.log?.debug("Cancelled (notifications for private chats is disabled)")
                return
            }
        } else {
            if (!notificationSample.showGroupNotifications) {
                center.log?.debug("Cancelled (notifications for group chats is disabled)")
                return
            }
        }

        // The in-app form needs both a visible UI and a given message; otherwise the system
        // notification is built from the displayer's own state.
        if (center.isUiVisible && messageForInternal != null) {
            center.log?.debug("Show internal notify {}", messageForInternal.vo.nid)
            showInternalNotify(center, messageForInternal)
        } else {
            showSystemNotify(center)
        }
    }

    protected abstract fun showSystemNotify(center: NotificationCenter)

    abstract fun hideSystemNotify(center: NotificationCenter)

    protected abstract fun showInternalNotify(center: NotificationCenter, messageModel: ChatMessageModel)
}
