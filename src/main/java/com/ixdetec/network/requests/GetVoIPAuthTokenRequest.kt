/*
 * Requests a VoIP auth token with a message carrying nothing but its message type; the message is
 * built once when the object is created, and flags stays 0.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetVoIPAuthTokenRequest
import com.zentemex.ixdetec.proto2.PBGetVoIPAuthTokenResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class GetVoIPAuthTokenRequest : Request<PBGetVoIPAuthTokenResponse> {

    override val flags: Int
        get() = 0

    override val message: PBGetVoIPAuthTokenRequest =
        PBGetVoIPAuthTokenRequest.Builder()
            .pbMessageType(PBGetVoIPAuthTokenRequest.DEFAULT_PBMESSAGETYPE)
            .build()

    override val type: PBMessageType
        get() = PBGetVoIPAuthTokenRequest.DEFAULT_PBMESSAGETYPE
}
