/*
 * Asks the server for invitation text addressed to one contact, with optional name and source
 * fields passed through unchanged; flags is 1.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetInviteTextRequest
import com.zentemex.ixdetec.proto2.PBGetInviteTextResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class GetInviteTextRequest(
    contact: String,
    contactType: Int,
    firstName: String?,
    lastName: String?,
    source: String?
) : Request<PBGetInviteTextResponse> {

    override val flags: Int
        get() = 1

    override val message: PBGetInviteTextRequest =
        PBGetInviteTextRequest.Builder()
            .pbMessageType(PBGetInviteTextRequest.DEFAULT_PBMESSAGETYPE)
            .contact(contact)
            .type(contactType)
            .firstName(firstName)
            .lastName(lastName)
            .source(source)
            .build()

    override val type: PBMessageType
        get() = PBGetInviteTextRequest.DEFAULT_PBMESSAGETYPE
}
