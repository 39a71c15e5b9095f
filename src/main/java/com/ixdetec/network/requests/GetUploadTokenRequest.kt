/*
 * Requests an upload token; the message holds only its message type and is built once per
 * instance, the reply is read as an upload token response, and flags stays 0.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetUploadTokenRequest
import com.zentemex.ixdetec.proto2.PBGetUploadTokenResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class GetUploadTokenRequest : Request<PBGetUploadTokenResponse> {

    override val flags: Int
        get() = 0

    override val message: PBGetUploadTokenRequest =
        PBGetUploadTokenRequest.Builder()
            .pbMessageType(PBGetUploadTokenRequest.DEFAULT_PBMESSAGETYPE)
            .build()

    override val type: PBMessageType
        get() = PBGetUploadTokenRequest.DEFAULT_PBMESSAGETYPE
}
