/*
 * Asks to delete a chat, sending the chat id as dest along with a timestamp and flags for private
 * chats and for deletion on all devices.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBDeleteChatRequest
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class DeleteChatRequest(chatId: Long, timestamp: Long, isPrivate: Boolean, onAllDevices: Boolean) : Request<PBSuccessResponse> {
    override val type: PBMessageType = PBDeleteChatRequest.DEFAULT_PBMESSAGETYPE
    /**
     * Depends on type being initialized above it.
     */
    override val message: PBDeleteChatRequest = PBDeleteChatRequest.Builder()
        .pbMessageType(type)
        .dest(chatId)
        .isPrivate(isPrivate)
        .onAllDevices(onAllDevices)
        .timestamp(timestamp)
        .build()
    override val flags: Int = 0
}
