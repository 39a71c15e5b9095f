/*
 * Sends an empty ping message whose reply is a plain success response, with flags 3.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBPingRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse

internal class PingRequest : Request<PBSuccessResponse> {

    override val flags: Int
        get() = 3

    override val message: PBPingRequest =
        PBPingRequest.Builder()
            .pbMessageType(PBPingRequest.DEFAULT_PBMESSAGETYPE)
            .build()

    /**
     * type names the PingRequest constant directly rather than reading the default used for the
     * message's own message type field.
     */
    override val type: PBMessageType
        get() = PBMessageType.PingRequest
}
