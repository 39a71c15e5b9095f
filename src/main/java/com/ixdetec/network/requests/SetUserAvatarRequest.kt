/*
 * Builds the request that sets the user's avatar by nesting a PBAvatar, with full and thumbnail
 * URLs and an encryption key, inside the outer message.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBAvatar
import com.zentemex.ixdetec.proto2.PBSetUserAvatarRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import okio.ByteString

class SetUserAvatarRequest(url: String, thumbUrl: String, encryptionKey: ByteString) : Request<PBSuccessResponse> {
    /**
     * The encryption key is used as the ByteString given, so unlike the ByteArray-taking requests
     * it needs no wrapping.
     */
    override val message = PBSetUserAvatarRequest.Builder()
            .pbMessageType(PBSetUserAvatarRequest.DEFAULT_PBMESSAGETYPE)
            .avatar(PBAvatar.Builder()
                    .avatarUrl(url)
                    .thumbAvatarUrl(thumbUrl)
                    .encryptionKey(encryptionKey)
                    .build())
            .build()
    override val type = PBSetUserAvatarRequest.DEFAULT_PBMESSAGETYPE
    override val flags = 0
}
