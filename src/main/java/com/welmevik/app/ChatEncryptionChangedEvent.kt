/*
 * Notification event for an encryption change, carrying the message and timeout.
 */
package com.welmevik.app

import com.ixdetec.dao.ChatMessageVo

class ChatEncryptionChangedEvent(override val messageVo: ChatMessageVo, override val timeout: Long):NotificationEvent {
}
