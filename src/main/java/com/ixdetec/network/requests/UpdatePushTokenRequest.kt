/*
 * Wraps a push token into its protobuf message as bytes; the request is answered by a success
 * response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUpdatePushTokenRequest
import okio.ByteString

class UpdatePushTokenRequest(token: String) : Request<PBSuccessResponse> {
    override val message = PBUpdatePushTokenRequest.Builder()
            .pbMessageType(PBUpdatePushTokenRequest.DEFAULT_PBMESSAGETYPE)
            .pushToken(ByteString.of(*token.toByteArray()))
            .build()
    override val type = PBUpdatePushTokenRequest.DEFAULT_PBMESSAGETYPE
    override val flags = 0
}
