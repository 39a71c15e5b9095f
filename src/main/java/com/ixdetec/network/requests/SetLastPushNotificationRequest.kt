/*
 * Wraps the id of the last push notification into its protobuf message, which is answered by a
 * success response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSetLastPushNotificationRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class SetLastPushNotificationRequest(lastPushNid: Long) : Request<PBSuccessResponse> {
    override val message = PBSetLastPushNotificationRequest.Builder()
            .pbMessageType(PBSetLastPushNotificationRequest.DEFAULT_PBMESSAGETYPE)
            .lastPushNid(lastPushNid)
            .build()
    override val type = PBSetLastPushNotificationRequest.DEFAULT_PBMESSAGETYPE
    override val flags = 4

    /**
     * Equality ignores the nid: any two instances are equal, and with a constant hashCode a
     * hash-based collection keeps only one of them.
     */
    override fun equals(other: Any?): Boolean = other === this ||
            other?.javaClass == SetLastPushNotificationRequest::class.java

    override fun hashCode(): Int = 3424717
}
