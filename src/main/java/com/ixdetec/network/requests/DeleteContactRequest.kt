/*
 * Removes a contact identified by its string and a numeric contact type. The builder reuses type,
 * which must stay declared before message so that it is non-null at that point.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBDeleteContactRequest
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class DeleteContactRequest(contact: String, contactType: Int) : Request<PBSuccessResponse> {
    override val type: PBMessageType = PBDeleteContactRequest.DEFAULT_PBMESSAGETYPE
    override val message: PBDeleteContactRequest = PBDeleteContactRequest.Builder()
        .pbMessageType(type)
        .contact(contact)
        .type(contactType)
        .build()
    override val flags = 0
}
