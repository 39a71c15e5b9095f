/*
 * Leaves one group, optionally naming a new admin, and expects a success response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBLeaveGroupRequest
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse

internal class LeaveGroupRequest(groupId: Long, newAdminId: Long?) : Request<PBSuccessResponse> {

    override val flags: Int
        get() = 0

    override val message: PBLeaveGroupRequest =
        PBLeaveGroupRequest.Builder()
            .pbMessageType(PBLeaveGroupRequest.DEFAULT_PBMESSAGETYPE)
            .gid(groupId)
            .newGroupAdmin(newAdminId)
            .build()

    override val type: PBMessageType
        get() = PBLeaveGroupRequest.DEFAULT_PBMESSAGETYPE
}
