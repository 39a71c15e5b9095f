/*
 * Orders chats with secret chats first, then by newest sort date, then by ascending id, so only
 * equal ids compare as a tie.
 */
package com.welmevik.app.model.chat.list

import com.welmevik.app.model.chat.ChatModel

class ChatListComparator : Comparator<ChatModel> {
    override fun compare(lhs: ChatModel, rhs: ChatModel): Int {
        var rv = rhs.isSecret.compareTo(lhs.isSecret)
        if (rv == 0) {
            rv = rhs.sortDate.compareTo(lhs.sortDate)
            if (rv == 0) {
                rv = lhs.id.compareTo(rhs.id)
            }
        }
        return rv
    }
}
