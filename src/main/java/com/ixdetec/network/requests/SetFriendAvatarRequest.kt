/*
 * Sets another user's avatar by user id, using a nested avatar message.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBAvatar
import com.zentemex.ixdetec.proto2.PBSetFriendAvatarRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import okio.ByteString

class SetFriendAvatarRequest(
    userId: Long,
    url: String,
    thumbUrl: String,
    encryptionKey: ByteString
) : Request<PBSuccessResponse> {
    /**
     * Full URL, thumbnail URL and encryption key are all required and sent together, so the
     * thumbnail cannot be changed on its own. The key bytes pass through unchanged.
     */
    override val message = PBSetFriendAvatarRequest.Builder()
            .pbMessageType(PBSetFriendAvatarRequest.DEFAULT_PBMESSAGETYPE)
            .uid(userId)
            .avatar(PBAvatar.Builder()
                .avatarUrl(url)
                .thumbAvatarUrl(thumbUrl)
                .encryptionKey(encryptionKey)
                .build()
            )
            .build()
    override val flags = 0
    override val type = PBSetFriendAvatarRequest.DEFAULT_PBMESSAGETYPE
}
