/*
 * Wraps an edit of one existing message into a request: the constructor's id and new content go
 * straight into the built message, and the reply is a success response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBEditMessageRequest
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import okio.ByteString

internal class EditMessageRequest(remoteId: Long, content: ByteString) : Request<PBSuccessResponse> {

    override val flags: Int
        get() = 0

    override val message: PBEditMessageRequest =
        PBEditMessageRequest.Builder()
            .pbMessageType(PBEditMessageRequest.DEFAULT_PBMESSAGETYPE)
            .mid(remoteId)
            .content(content)
            .build()

    override val type: PBMessageType
        get() = PBEditMessageRequest.DEFAULT_PBMESSAGETYPE
}
