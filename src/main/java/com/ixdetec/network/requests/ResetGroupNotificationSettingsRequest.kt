/*
 * Builds a request that resets notification properties.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBResetNotificationPropertiesRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class ResetGroupNotificationSettingsRequest : Request<PBSuccessResponse> {
    /**
     * The message has no fields beyond its type, so every instance of this class builds the same
     * message.
     */
    override val message = PBResetNotificationPropertiesRequest.Builder()
            .pbMessageType(PBResetNotificationPropertiesRequest.DEFAULT_PBMESSAGETYPE)
            .build()
    override val flags = 0
    override val type = PBResetNotificationPropertiesRequest.DEFAULT_PBMESSAGETYPE
}
