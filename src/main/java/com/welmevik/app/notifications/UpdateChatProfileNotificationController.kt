/*
 * Filters chat-profile change messages before they reach the notification displayer. Five event
 * handlers pass into checkAndAdd, which drops anything at or below the center's lastSeen nid and
 * hands the rest to the inherited addNewMessageToShow. recheckAndShowNotification applies a
 * stricter check before show: the message must be a CreatorMessageModel, have a nid above
 * lastSeen, and come from a creator other than the current user.
 */
package com.welmevik.app.notifications

import com.welmevik.app.ChatEncryptionChangedEvent
import com.welmevik.app.GroupAvatarChangedEvent
import com.welmevik.app.GroupMemberAddedEvent
import com.welmevik.app.GroupMemberRemovedEvent
import com.welmevik.app.GroupTitleChangedEvent
import com.welmevik.app.NotificationEvent
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.CreatorMessageModel

class UpdateChatProfileNotificationController(center: NotificationCenter) :
    ChatNotificationController(center) {

    override fun recheckAndShowNotification(
        chatModel: ChatModel,
        messageModel: ChatMessageModel,
        timeout: Long,
    ) {
        // The displayer from createDisplayer only keeps CreatorMessageModel instances, so other
        // kinds are dropped here too.
        if (messageModel !is CreatorMessageModel) {
            center.log?.debug("Rejected event {} ({} is not CreatorMessageModel)",
                messageModel.vo.nid,
                messageModel)

            return
        }

        // lastSeen can advance after checkAndAdd accepted the message, because the displayer's
        // showInternalNotify moves it. With lastSeen 40, nid 40 is dropped and nid 41 goes on.
        if (messageModel.vo.nid <= center.lastSeen) {
            center.log?.debug("Rejected event {} (lastSeen: {})",
                messageModel.vo.nid,
                center.lastSeen)

            return
        }

        // A null creatorId never matches, so messages with no known creator are still shown.
        if (messageModel.vo.creatorId != null && messageModel.vo.creatorId == center.appModel.userId) {
            center.log?.debug("Rejected event {} (creator is current user: {})",
                messageModel.vo.nid,
                center.appModel.userId)

            return
        }

        show(chatModel, messageModel, timeout)
    }

    override fun createDisplayer(chatModel: ChatModel): ChatNotificationDisplayer {
        return UpdateChatProfileNotificationDisplayer(chatModel)
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: GroupTitleChangedEvent) {
        checkAndAdd(event)
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: GroupAvatarChangedEvent) {
        checkAndAdd(event)
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: ChatEncryptionChangedEvent) {
        checkAndAdd(event)
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: GroupMemberAddedEvent) {
        checkAndAdd(event)
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: GroupMemberRemovedEvent) {
        checkAndAdd(event)
    }

    /**
     * Only the nid is checked here; the type and creator filters wait for
     * recheckAndShowNotification.
     */
    private fun checkAndAdd(event: NotificationEvent) {
        val messageVo = event.messageVo

        if (messageVo.nid <= center.lastSeen) {
            center.log?.debug("Rejected event {} (lastSeen: {})", messageVo.nid, center.lastSeen)
            return
        }

        addNewMessageToShow(messageVo, event.timeout)
    }
}
