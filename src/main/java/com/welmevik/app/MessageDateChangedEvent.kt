/*
 * Identifiable event whose id is the message's chatLocalId, read again on every access.
 */
package com.welmevik.app

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.utils.Identifiable

class MessageDateChangedEvent(val chatEvent : ChatMessageVo) : Identifiable {
    override val id: Long
        get() = chatEvent.chatLocalId
}
