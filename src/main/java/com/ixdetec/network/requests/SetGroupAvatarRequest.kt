/*
 * Sets a group's avatar by sending raw image bytes with the group id. SetFriendAvatarRequest
 * instead sends URLs and a key.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSetGroupAvatarRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import okio.ByteString

class SetGroupAvatarRequest(
    groupId: Long,
    avatar: ByteString
) : Request<PBSuccessResponse> {
    override val message = PBSetGroupAvatarRequest.Builder()
            .pbMessageType(PBSetGroupAvatarRequest.DEFAULT_PBMESSAGETYPE)
            .gid(groupId)
            .avatar(avatar)
            .build()
    override val flags = 0
    override val type = PBSetGroupAvatarRequest.DEFAULT_PBMESSAGETYPE
}
