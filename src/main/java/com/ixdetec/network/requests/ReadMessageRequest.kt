/*
 * Builds a read receipt for one chat from the chat id, privacy flag, timestamp and author list,
 * and declares flags 0.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBReadMessageRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class ReadMessageRequest(
    chatId: Long,
    isPrivate: Boolean,
    timestamp: Long,
    authors: List<Long>
) : Request<PBSuccessResponse> {
    /**
     * Built once when the object is created, so the timestamp is fixed at construction, not at
     * send time.
     */
    override val message = PBReadMessageRequest.Builder()
            .pbMessageType(PBReadMessageRequest.DEFAULT_PBMESSAGETYPE)
            .destId(chatId)
            .isPrivate(isPrivate)
            .timestamp(timestamp)
            .authors(authors)
            .build()
    override val flags = 0
    override val type = PBReadMessageRequest.DEFAULT_PBMESSAGETYPE
}
