/*
 * Builds the request that sets a per-user property by nesting the target uid and the notification
 * and badge switches in a PBUserProperty, answered by a success response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSetUserPropertyRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUserProperty

class SetUserPropertyRequest(userId: Long, enableNotification: Boolean, enableBadge: Boolean) : Request<PBSuccessResponse> {
    override val message = PBSetUserPropertyRequest.Builder()
            .pbMessageType(PBSetUserPropertyRequest.DEFAULT_PBMESSAGETYPE)
            .property(PBUserProperty.Builder()
                    .uid(userId)
                    .enableNotification(enableNotification)
                    .enableBadge(enableBadge)
                    .build())
            .build()
    override val type = PBSetUserPropertyRequest.DEFAULT_PBMESSAGETYPE
    override val flags = 0
}
