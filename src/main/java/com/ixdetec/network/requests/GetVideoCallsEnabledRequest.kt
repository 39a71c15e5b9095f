/*
 * Builds a video-calls-enabled query from a builder the caller has already filled.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetVideoCallsEnabledRequest
import com.zentemex.ixdetec.proto2.PBGetVideoCallsEnabledResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class GetVideoCallsEnabledRequest(request: PBGetVideoCallsEnabledRequest.Builder) :
    Request<PBGetVideoCallsEnabledResponse> {

    override val flags: Int
        get() = 1

    override val message: PBGetVideoCallsEnabledRequest =
        request
            .pbMessageType(PBGetVideoCallsEnabledRequest.DEFAULT_PBMESSAGETYPE)
            .build()

    override val type: PBMessageType
        get() = PBGetVideoCallsEnabledRequest.DEFAULT_PBMESSAGETYPE
}
