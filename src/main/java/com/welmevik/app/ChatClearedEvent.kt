/*
 * Event naming, by local id, the chat whose contents were cleared.
 */
package com.welmevik.app

class ChatClearedEvent(val chatLocalId: Long) {

}
