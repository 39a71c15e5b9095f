/*
 * Looks up a user by a public id string, which is placed into a search request built at
 * construction.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSearchUserRequest
import com.zentemex.ixdetec.proto2.PBSearchUserResponse

class SearchUserRequest(
    publicId: String
) : Request<PBSearchUserResponse> {
    override val message = PBSearchUserRequest.Builder()
            .pbMessageType(PBSearchUserRequest.DEFAULT_PBMESSAGETYPE)
            .publicId(publicId)
            .build()
    /**
     * Flags 1, the same value RequestSmartLinkPreview declares.
     */
    override val flags = 1
    override val type = PBSearchUserRequest.DEFAULT_PBMESSAGETYPE
}
