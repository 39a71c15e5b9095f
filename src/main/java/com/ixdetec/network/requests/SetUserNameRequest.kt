/*
 * Builds the set-user-name request from a nested full name made of first name, last name and
 * company, and expects a PBSetUserNameResponse instead of a success response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSetUserNameRequest
import com.zentemex.ixdetec.proto2.PBSetUserNameResponse
import com.zentemex.ixdetec.proto2.PBUserFullName

class SetUserNameRequest(firstName: String?, lastName: String?, company: String?) : Request<PBSetUserNameResponse> {
    override val message = PBSetUserNameRequest.Builder()
            .pbMessageType(PBSetUserNameRequest.DEFAULT_PBMESSAGETYPE)
            .fullName(PBUserFullName.Builder()
                    .firstName(firstName ?: "")
                    .lastName(lastName ?: "")
                    .companyName(company ?: "")
                    .build())
            .build()
    override val type = PBSetUserNameRequest.DEFAULT_PBMESSAGETYPE
    override val flags = 0
}
