/*
 * Wraps the id of the last seen notification into its protobuf message, which is answered by a
 * success response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSetLastSeenNotificationRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class SetLastSeenNotificationRequest(lastSeenNid: Long) : Request<PBSuccessResponse> {
    override val message = PBSetLastSeenNotificationRequest.Builder()
            .pbMessageType(PBSetLastSeenNotificationRequest.DEFAULT_PBMESSAGETYPE)
            .lastSeenNid(lastSeenNid)
            .build()
    override val type = PBSetLastSeenNotificationRequest.DEFAULT_PBMESSAGETYPE
    override val flags = 4

    /**
     * Two instances with different lastSeenNid values still compare equal, and hashCode never
     * varies, so hash-based collections treat them all as one entry.
     */
    override fun equals(other: Any?): Boolean = other === this ||
            other?.javaClass == SetLastSeenNotificationRequest::class.java

    override fun hashCode(): Int = 7745457
}
