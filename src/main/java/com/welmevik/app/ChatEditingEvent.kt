/*
 * Event for an edit starting or stopping, identified by the edited message's id.
 */
package com.welmevik.app

import com.welmevik.app.utils.Identifiable

class ChatEditingEvent(val editMessageId: Long, val isCurrentlyEditing: Boolean):
    Identifiable {
    override val id: Long get() = this.editMessageId
}
