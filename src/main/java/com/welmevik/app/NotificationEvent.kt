/*
 * Shared shape of events that carry a chat message and a timeout.
 */
package com.welmevik.app

import com.ixdetec.dao.ChatMessageVo

interface NotificationEvent {

    val messageVo: ChatMessageVo
    val timeout: Long

}
