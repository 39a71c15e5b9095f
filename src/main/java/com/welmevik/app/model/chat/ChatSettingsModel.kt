/*
 * Holds one chat's settings record and dispatches UPDATED whenever update replaces it. The
 * secondary constructor builds a default record for a local chat id.
 */
package com.welmevik.app.model.chat

import com.ixdetec.dao.ChatSettingsVo
import com.welmevik.app.binding.EventDispatcher

class ChatSettingsModel(var vo: ChatSettingsVo) : EventDispatcher<ChatSettingsModel, ChatSettingsModel.Event>() {
    enum class Event {
        UPDATED
    }

    fun update(chatSettingsVo: ChatSettingsVo) {
        vo = chatSettingsVo
        // The record is replaced before dispatching, so listeners read the new record.
        dispatchEvent(Event.UPDATED)
    }

    constructor(chatLocalId: Long) : this(ChatSettingsVo(null, chatLocalId, 3))
}
