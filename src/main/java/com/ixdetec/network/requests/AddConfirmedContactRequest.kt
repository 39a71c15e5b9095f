/*
 * Builds an add-confirmed-contact protobuf from a contact string, a PIN and a numeric contact
 * type, stamped with the message class's default type. The request is parameterized with
 * PBSuccessResponse and sends flags 0.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBAddConfirmedContactRequest
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class AddConfirmedContactRequest(
    contact: String,
    pin: String,
    contactType: Int
) : Request<PBSuccessResponse> {
    override val type: PBMessageType = PBAddConfirmedContactRequest.DEFAULT_PBMESSAGETYPE
    override val message: PBAddConfirmedContactRequest =
        PBAddConfirmedContactRequest.Builder()
            .pbMessageType(PBAddConfirmedContactRequest.DEFAULT_PBMESSAGETYPE)
            .contact(contact)
            .pin(pin)
            .type(contactType)
            .build()
    override val flags = 0
}
