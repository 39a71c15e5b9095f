/*
 * Fetches profiles for the given group ids in one request, answered by a group profile response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetGroupProfileRequest
import com.zentemex.ixdetec.proto2.PBGetGroupProfileResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class GetGroupProfileRequest(groupIds: List<Long>) : Request<PBGetGroupProfileResponse> {

    override val flags: Int
        get() = 0

    override val message: PBGetGroupProfileRequest =
        PBGetGroupProfileRequest.Builder()
            .pbMessageType(PBGetGroupProfileRequest.DEFAULT_PBMESSAGETYPE)
            .gid(groupIds)
            .build()

    override val type: PBMessageType
        get() = PBGetGroupProfileRequest.DEFAULT_PBMESSAGETYPE
}
