/*
 * Asks to clear a chat's history, sending the chat id as dest along with a timestamp and flags for
 * private chats and for all devices.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBClearChatHistoryRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class ClearChatHistoryRequest(chatId: Long, timestamp: Long, isPrivate: Boolean, onAllDevices: Boolean) : Request<PBSuccessResponse> {
    override val type = PBClearChatHistoryRequest.DEFAULT_PBMESSAGETYPE
    /**
     * Reuses type, which is already initialized here because it is declared above.
     */
    override val message: PBClearChatHistoryRequest = PBClearChatHistoryRequest.Builder()
        .pbMessageType(type)
        .dest(chatId)
        .isPrivate(isPrivate)
        .onAllDevices(onAllDevices)
        .timestamp(timestamp)
        .build()
    override val flags: Int = 0
}
