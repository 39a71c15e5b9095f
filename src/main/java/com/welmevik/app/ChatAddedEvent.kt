/*
 * Event carrying the value object of the chat that was added.
 */
package com.welmevik.app

import com.ixdetec.dao.ChatVo

class ChatAddedEvent(val vo: ChatVo) {
}
