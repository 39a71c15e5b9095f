/*
 * Deletes one message by id, passing the deleteForAll choice, and is sent with flags 8.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBDeleteMessageRequest
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class DeleteMessageRequest(messageId: Long, deleteForAll: Boolean) : Request<PBSuccessResponse> {
    override val type: PBMessageType = PBDeleteMessageRequest.DEFAULT_PBMESSAGETYPE
    /**
     * Uses type, which is declared above, so it is already set at this point.
     */
    override val message: PBDeleteMessageRequest =
        PBDeleteMessageRequest.Builder()
            .pbMessageType(type)
            .mid(messageId)
            .deleteForAll(deleteForAll)
            .build()
    override val flags: Int = 8
}
