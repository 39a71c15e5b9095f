/*
 * Requests a PIN to authorize a phone contact, with a locale and a voice choice, and expects a
 * PIN-to-authorize response; flags is 3, as in GetConfigRequest and PingRequest.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetPinToAuthorizeRequest
import com.zentemex.ixdetec.proto2.PBGetPinToAuthorizeResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class PinCodeRequest(e164: String, locale: String, voice: Boolean) :
    Request<PBGetPinToAuthorizeResponse> {

    override val flags: Int
        get() = 3

    override val message: PBGetPinToAuthorizeRequest =
        PBGetPinToAuthorizeRequest.Builder()
            .pbMessageType(PBGetPinToAuthorizeRequest.DEFAULT_PBMESSAGETYPE)
            .locale(locale)
            .phoneContact(e164)
            .voice(voice)
            .build()

    override val type: PBMessageType
        get() = PBGetPinToAuthorizeRequest.DEFAULT_PBMESSAGETYPE
}
