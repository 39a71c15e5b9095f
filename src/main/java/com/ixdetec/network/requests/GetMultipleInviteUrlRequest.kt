/*
 * Requests multiple invite URLs through a message with only its message type set, so every
 * instance sends the same content; flags is 1, and the reply is read as the matching invite URL
 * response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetMultipleInviteUrlRequest
import com.zentemex.ixdetec.proto2.PBGetMultipleInviteUrlResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class GetMultipleInviteUrlRequest : Request<PBGetMultipleInviteUrlResponse> {

    override val flags: Int
        get() = 1

    override val message: PBGetMultipleInviteUrlRequest =
        PBGetMultipleInviteUrlRequest.Builder()
            .pbMessageType(PBGetMultipleInviteUrlRequest.DEFAULT_PBMESSAGETYPE)
            .build()

    override val type: PBMessageType
        get() = PBGetMultipleInviteUrlRequest.DEFAULT_PBMESSAGETYPE
}
