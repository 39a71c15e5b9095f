/*
 * Builds an authorize message from a phone number passed as e164, a PIN and a PBDeviceInfo. Its
 * type is the AuthorizeRequest enum constant, the builder gets the message class default, and the
 * request expects PBAuthorizeResponse.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBAuthorizeRequest
import com.zentemex.ixdetec.proto2.PBAuthorizeResponse
import com.zentemex.ixdetec.proto2.PBDeviceInfo
import com.zentemex.ixdetec.proto2.PBMessageType

class AuthorizeRequest(
    e164: String,
    pin: String,
    deviceInfo: PBDeviceInfo
) : Request<PBAuthorizeResponse> {
    override val type: PBMessageType =
        PBMessageType.AuthorizeRequest
    override val message: PBAuthorizeRequest =
        PBAuthorizeRequest.Builder()
            .pbMessageType(PBAuthorizeRequest.DEFAULT_PBMESSAGETYPE)
            .phoneNumber(e164)
            .pin(pin)
            .device_info(deviceInfo)
            .build()
    override val flags = 2
}
