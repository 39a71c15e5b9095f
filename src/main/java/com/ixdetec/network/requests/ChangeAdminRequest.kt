/*
 * Asks to transfer a group's admin rights to another user id.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBTransferAdminRightsRequest

class ChangeAdminRequest(groupId: Long, newAdminId: Long) : Request<PBSuccessResponse> {

    override val type: PBMessageType = PBTransferAdminRightsRequest.DEFAULT_PBMESSAGETYPE
    /**
     * The builder is passed type, so type must stay declared first; initializers run top to
     * bottom, and otherwise type would still be null here.
     */
    override val message: PBTransferAdminRightsRequest = PBTransferAdminRightsRequest.Builder()
        .pbMessageType(type)
        .gid(groupId)
        .newGroupAdmin(newAdminId)
        .build()
    override val flags: Int = 0
}
