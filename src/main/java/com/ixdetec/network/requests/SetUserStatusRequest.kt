/*
 * Wraps a status text into its protobuf message, which is answered by a success response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSetUserStatusRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class SetUserStatusRequest(text: String?) : Request<PBSuccessResponse> {
    override val message = PBSetUserStatusRequest.Builder()
            .pbMessageType(PBSetUserStatusRequest.DEFAULT_PBMESSAGETYPE)
            .text(text ?: "")
            .build()
    override val type = PBSetUserStatusRequest.DEFAULT_PBMESSAGETYPE
    override val flags = 0
}
