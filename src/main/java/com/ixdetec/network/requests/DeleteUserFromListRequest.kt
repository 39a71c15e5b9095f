/*
 * Removes a user id from a user list, sending the PBUserListId's numeric value as lid. The message
 * is built from type, which must be initialized first, so type has to stay declared above it.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBDeleteUserFromListRequest
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUserListId

class DeleteUserFromListRequest(userId: Long, list: PBUserListId) : Request<PBSuccessResponse> {
    override val type: PBMessageType = PBDeleteUserFromListRequest.DEFAULT_PBMESSAGETYPE
    override val message: PBDeleteUserFromListRequest = PBDeleteUserFromListRequest.Builder()
        .pbMessageType(type)
        .uid(userId)
        .lid(list.value)
        .build()
    override val flags = 0
}
