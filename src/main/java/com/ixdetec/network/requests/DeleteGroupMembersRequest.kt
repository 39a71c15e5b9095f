/*
 * Removes the listed member ids from a group, expecting PBRemoveGroupMembersResponse. The builder
 * is given the class default message type directly rather than type, so reordering the properties
 * would not affect it.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBRemoveGroupMembersRequest
import com.zentemex.ixdetec.proto2.PBRemoveGroupMembersResponse

class DeleteGroupMembersRequest(groupId: Long, members: List<Long>) : Request<PBRemoveGroupMembersResponse> {
    override val type: PBMessageType = PBRemoveGroupMembersRequest.DEFAULT_PBMESSAGETYPE
    override val message: PBRemoveGroupMembersRequest =
        PBRemoveGroupMembersRequest.Builder()
            .pbMessageType(PBRemoveGroupMembersRequest.DEFAULT_PBMESSAGETYPE)
            .gid(groupId)
            .member(members)
            .build()
    override val flags: Int = 0
}
