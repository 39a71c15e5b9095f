/*
 * Requests the configuration with an empty message, answered by a config response; unlike the
 * zero-flag requests it reports flags 3, with both lowest bits set.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetConfigRequest
import com.zentemex.ixdetec.proto2.PBGetConfigResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class GetConfigRequest : Request<PBGetConfigResponse> {

    override val message: PBGetConfigRequest =
        PBGetConfigRequest.Builder()
            .pbMessageType(PBGetConfigRequest.DEFAULT_PBMESSAGETYPE)
            .build()

    override val type: PBMessageType
        get() = PBGetConfigRequest.DEFAULT_PBMESSAGETYPE

    override val flags: Int
        get() = 3
}
