/*
 * Creates a group from a list of member ids and an encryption stamp given as bytes, expecting
 * PBCreateGroupResponse.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBCreateGroupRequest
import com.zentemex.ixdetec.proto2.PBCreateGroupResponse
import com.zentemex.ixdetec.proto2.PBMessageType
import okio.ByteString

class CreateGroupRequest(members: List<Long>, stamp: ByteString) : Request<PBCreateGroupResponse> {
    override val type: PBMessageType = PBCreateGroupRequest.DEFAULT_PBMESSAGETYPE
    /**
     * The builder receives type, so this property must stay after type's declaration.
     */
    override val message: PBCreateGroupRequest =
        PBCreateGroupRequest.Builder()
            .pbMessageType(type)
            .member(members)
            .encryptionStamp(stamp)
            .build()
    override val flags: Int = 8
}
