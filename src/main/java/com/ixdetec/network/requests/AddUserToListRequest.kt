/*
 * Wraps adding a user id to a user list; the PBUserListId is reduced to its numeric value for the
 * lid field. The message is built eagerly at construction, and the request expects
 * PBSuccessResponse with flags 0.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBAddUserToListRequest
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUserListId

class AddUserToListRequest(
    uid: Long,
    userList: PBUserListId
) : Request<PBSuccessResponse> {
    override val type: PBMessageType = PBAddUserToListRequest.DEFAULT_PBMESSAGETYPE
    override val message: PBAddUserToListRequest =
        PBAddUserToListRequest.Builder()
            .pbMessageType(PBAddUserToListRequest.DEFAULT_PBMESSAGETYPE)
            .uid(uid)
            .lid(userList.value)
            .build()
    override val flags = 0
}
