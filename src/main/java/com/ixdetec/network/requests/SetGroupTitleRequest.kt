/*
 * Wraps a group id and raw title bytes into the set-group-title protobuf message, which is
 * answered by a plain success response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSetGroupTitleRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import okio.ByteString

class SetGroupTitleRequest(groupId: Long, title: ByteArray): Request<PBSuccessResponse> {
    override val message = PBSetGroupTitleRequest.Builder()
            .pbMessageType(PBSetGroupTitleRequest.DEFAULT_PBMESSAGETYPE)
            .gid(groupId)
            .title(ByteString.of(*title))
            .build()
    /**
     * Uses the same constant as the pbMessageType set on the message above.
     */
    override val type = PBSetGroupTitleRequest.DEFAULT_PBMESSAGETYPE
    override val flags = 0
}
