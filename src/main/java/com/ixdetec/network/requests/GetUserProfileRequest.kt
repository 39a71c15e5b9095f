/*
 * Fetches profiles for a batch of user ids in a single request, answered by a user profile
 * response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetUserProfileRequest
import com.zentemex.ixdetec.proto2.PBGetUserProfileResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class GetUserProfileRequest(userIds: List<Long>) : Request<PBGetUserProfileResponse> {

    override val flags: Int
        get() = 0

    override val message: PBGetUserProfileRequest =
        PBGetUserProfileRequest.Builder()
            .pbMessageType(PBGetUserProfileRequest.DEFAULT_PBMESSAGETYPE)
            .uid(userIds)
            .build()

    override val type: PBMessageType
        get() = PBGetUserProfileRequest.DEFAULT_PBMESSAGETYPE
}
