/*
 * Builds the request that updates a chat's encryption stamp by wrapping the stamp bytes as a
 * ByteString beside the destination id and the private flag.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUpdateChatEncryptionRequest
import okio.ByteString

class UpdateChatEncryptionRequest(stamp: ByteArray, destinationId: Long, isPrivate: Boolean) : Request<PBSuccessResponse> {
    override val message = PBUpdateChatEncryptionRequest.Builder()
            .pbMessageType(PBUpdateChatEncryptionRequest.DEFAULT_PBMESSAGETYPE)
            .encryptionStamp(ByteString.of(*stamp))
            .destId(destinationId)
            .isPrivate(isPrivate)
            .build()
    override val type = PBUpdateChatEncryptionRequest.DEFAULT_PBMESSAGETYPE
    override val flags = 0
}
