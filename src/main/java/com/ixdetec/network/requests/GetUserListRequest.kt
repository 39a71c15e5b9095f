/*
 * Fetches one user list chosen by a list id, answered by a user list response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetUserListRequest
import com.zentemex.ixdetec.proto2.PBGetUserListResponse
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBUserListId

internal class GetUserListRequest(listId: PBUserListId) : Request<PBGetUserListResponse> {

    override val flags: Int
        get() = 0

    override val message: PBGetUserListRequest =
        PBGetUserListRequest.Builder()
            .pbMessageType(PBGetUserListRequest.DEFAULT_PBMESSAGETYPE)
            .lid(listId.value)
            .build()

    override val type: PBMessageType
        get() = PBGetUserListRequest.DEFAULT_PBMESSAGETYPE
}
