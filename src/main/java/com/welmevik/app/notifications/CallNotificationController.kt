/*
 * Turns closed call sessions into missed-call notifications. A CallSessionClosedEvent is dropped
 * if its nid is not above center.lastSeen. Otherwise it goes, after a two-second delay, into the
 * shared addNewMessageToShow path, which loads the chat and message models and calls back into
 * recheckAndShowNotification here. That recheck lets only unsuccessful incoming calls reach show,
 * and rendering goes through MissedCallNotificationDisplayer.
 */
package com.welmevik.app.notifications

import com.welmevik.app.CallSessionClosedEvent
import com.welmevik.app.model.messages.CallMessageModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.chat.ChatModel

class CallNotificationController(center: NotificationCenter): ChatNotificationController(center) {
    fun onEventMainThread(event: CallSessionClosedEvent) {
        val messageVo = event.messageVo

        // A nid equal to lastSeen is rejected as well, so only messages strictly newer than
        // lastSeen pass.
        if (messageVo.nid <= center.lastSeen) {
            center.log?.debug("Rejected event {} (lastSeen: {})", messageVo.nid, center.lastSeen)
            return
        }

        center.handler.postDelayed(object: Runnable {
            override fun run() {
                addNewMessageToShow(messageVo, event.timeout)
            }
        }, 2000)
    }

    override fun recheckAndShowNotification(chatModel: ChatModel, messageModel: ChatMessageModel, timeout: Long) {
        // lastSeen is checked again because it can move during the delay and the async model
        // loading, for example when the user opens the chat.
        if (messageModel.vo.nid <= center.lastSeen) {
            center.log?.debug("Rejected event {} (lastSeen: {})", messageModel.vo.nid, center.lastSeen)
            return
        }

        if (messageModel !is CallMessageModel) {
            center.log?.debug("Rejected event {} ({} is not CallMessageModel)", messageModel.vo.nid, messageModel)
            return
        }

        val callSession = messageModel.callSession
        if (callSession == null) {
            center.log?.debug("Rejected event {} (Call session is null)", messageModel.vo.nid)
            return
        }

        if (callSession.isSuccessful) {
            center.log?.debug("Rejected event {} (Call session is successful)", messageModel.vo.nid)
            return
        }

        if (!callSession.isIncoming) {
            center.log?.debug("Rejected event {} (Call session is outgoing)", messageModel.vo.nid)
            return
        }

        // Asks user storage for the interlocutor before showing. The request is not awaited here.
        center.appModel.storage.users.request(callSession.interlocutor)

        show(chatModel, messageModel, timeout)
    }

    override fun createDisplayer(chatModel: ChatModel): ChatNotificationDisplayer = MissedCallNotificationDisplayer(chatModel)
}
