/*
 * Carries nothing beyond its message type: an empty connect-acknowledgement message built at
 * construction, sent with flags 1 and expecting PBSuccessResponse. It takes no arguments, so every
 * instance builds an identical message.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBConnectAcknowledgementRequest
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class ConnectAcknowledgementRequest : Request<PBSuccessResponse> {
    override val type: PBMessageType = PBConnectAcknowledgementRequest.DEFAULT_PBMESSAGETYPE
    override val message: PBConnectAcknowledgementRequest =
        PBConnectAcknowledgementRequest.Builder()
            .pbMessageType(PBConnectAcknowledgementRequest.DEFAULT_PBMESSAGETYPE)
            .build()
    override val flags = 1
}
