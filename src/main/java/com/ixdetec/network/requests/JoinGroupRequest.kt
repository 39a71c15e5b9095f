/*
 * Adds the given member ids to one group and expects a join-group response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBJoinGroupRequest
import com.zentemex.ixdetec.proto2.PBJoinGroupResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class JoinGroupRequest(groupId: Long, members: List<Long>) : Request<PBJoinGroupResponse> {

    override val flags: Int
        get() = 0

    override val message: PBJoinGroupRequest =
        PBJoinGroupRequest.Builder()
            .pbMessageType(PBJoinGroupRequest.DEFAULT_PBMESSAGETYPE)
            .gid(groupId)
            .member(members)
            .build()

    override val type: PBMessageType
        get() = PBJoinGroupRequest.DEFAULT_PBMESSAGETYPE
}
