/*
 * Packages a contact type, a login and a password into a PBAddExternalContactRequest once, at
 * construction. The message type comes from the protobuf default, both on the builder and in type,
 * and the request is paired with PBAddExternalContactResponse.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBAddExternalContactRequest
import com.zentemex.ixdetec.proto2.PBAddExternalContactResponse
import com.zentemex.ixdetec.proto2.PBMessageType

class AddExternalContactRequest(
    contactType: Int,
    login: String,
    password: String
) : Request<PBAddExternalContactResponse> {
    override val type: PBMessageType = PBAddExternalContactRequest.DEFAULT_PBMESSAGETYPE
    override val message: PBAddExternalContactRequest =
        PBAddExternalContactRequest.Builder()
            .pbMessageType(PBAddExternalContactRequest.DEFAULT_PBMESSAGETYPE)
            .type(contactType)
            .login(login)
            .password(password)
            .build()
    override val flags = 0
}
