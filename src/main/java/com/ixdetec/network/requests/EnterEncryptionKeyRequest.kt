/*
 * Sends an encryption stamp for one destination, flagged private or not, and expects a success
 * response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBEnterEncryptionKeyRequest
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import okio.ByteString

internal class EnterEncryptionKeyRequest(
    destId: Long,
    isPrivate: Boolean,
    encryptionStamp: ByteArray
) : Request<PBSuccessResponse> {

    override val flags: Int
        get() = 0

    override val message: PBEnterEncryptionKeyRequest =
        PBEnterEncryptionKeyRequest.Builder()
            .pbMessageType(PBEnterEncryptionKeyRequest.DEFAULT_PBMESSAGETYPE)
            .destId(destId)
            .isPrivate(isPrivate)
            .encryptionStamp(ByteString.of(*encryptionStamp))
            .build()

    override val type: PBMessageType
        get() = PBEnterEncryptionKeyRequest.DEFAULT_PBMESSAGETYPE
}
