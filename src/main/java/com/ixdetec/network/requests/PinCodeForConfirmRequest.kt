/*
 * Requests a PIN to confirm one contact, by voice or not, and expects a PIN-to-confirm response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetPinToConfirmContactRequest
import com.zentemex.ixdetec.proto2.PBGetPinToConfirmContactResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class PinCodeForConfirmRequest(contact: String, type: Int, voice: Boolean) :
    Request<PBGetPinToConfirmContactResponse> {

    override val flags: Int
        get() = 0

    override val message: PBGetPinToConfirmContactRequest =
        PBGetPinToConfirmContactRequest.Builder()
            .also {
                it.pbMessageType = PBGetPinToConfirmContactRequest.DEFAULT_PBMESSAGETYPE
                it.contact = contact
                // Inside this initializer the constructor parameter type, an Int, shadows the type
                // property, so renaming the parameter would make this line refer to the
                // PBMessageType property instead.
                it.type = type
                it.voice = voice
            }
            .build()

    override val type: PBMessageType
        get() = PBGetPinToConfirmContactRequest.DEFAULT_PBMESSAGETYPE
}
