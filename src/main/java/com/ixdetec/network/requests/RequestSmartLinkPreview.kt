/*
 * Asks for a preview of one link string, which is packed into a request built at construction.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSmartLinkPreviewRequest
import com.zentemex.ixdetec.proto2.PBSmartLinkPreviewResponse

class RequestSmartLinkPreview(
    link: String
) : Request<PBSmartLinkPreviewResponse> {
    override val message = PBSmartLinkPreviewRequest.Builder()
            .pbMessageType(PBSmartLinkPreviewRequest.DEFAULT_PBMESSAGETYPE)
            .link(link)
            .build()
    /**
     * Flags 1, the same value SearchUserRequest declares.
     */
    override val flags = 1
    override val type = PBSmartLinkPreviewRequest.DEFAULT_PBMESSAGETYPE
}
