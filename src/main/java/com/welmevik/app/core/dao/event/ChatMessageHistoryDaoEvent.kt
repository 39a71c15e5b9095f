/*
 * Reports a history change for one chat message, identified by that message's local id.
 */
package com.welmevik.app.core.dao.event

import com.welmevik.app.utils.Identifiable

data class ChatMessageHistoryDaoEvent(override val type: DaoEvent.Type, val chatMessageLocalId:Long):DaoEvent,
    Identifiable {
    override val id get() = chatMessageLocalId

}
