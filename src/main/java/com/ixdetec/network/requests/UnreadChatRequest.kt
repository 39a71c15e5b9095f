/*
 * Builds the request that marks a chat read or unread, naming the chat by destination id and
 * whether it is private.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUnreadChatRequest

class UnreadChatRequest(id: Long, isPrivate: Boolean, isUnread: Boolean) : Request<PBSuccessResponse> {
    override val message = PBUnreadChatRequest.Builder()
            .pbMessageType(PBUnreadChatRequest.DEFAULT_PBMESSAGETYPE)
            .isPrivate(isPrivate)
            .unread(isUnread)
            .destId(id)
            .build()
    override val type = PBUnreadChatRequest.DEFAULT_PBMESSAGETYPE
    override val flags = 0
}
