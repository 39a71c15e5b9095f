/*
 * Event naming, by local id, the chat that was deleted.
 */
package com.welmevik.app

class ChatDeletedEvent(val chatLocalId: Long) {
}
