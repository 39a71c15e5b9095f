/*
 * Sets the name a user is shown under, identified by user id.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSetFriendNameRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUserFullName

class SetFriendNameRequest(
    firstName: String?,
    lastName: String?,
    company: String?,
    userId: Long
) : Request<PBSuccessResponse> {
    /**
     * Each null part becomes an empty string before building. For example, firstName "Ann" with
     * null lastName and company sends "Ann", "" and "".
     */
    override val message = PBSetFriendNameRequest.Builder()
            .pbMessageType(PBSetFriendNameRequest.DEFAULT_PBMESSAGETYPE)
            .fullName(PBUserFullName.Builder()
                .firstName(firstName ?: "")
                .lastName(lastName ?: "")
                .companyName(company ?: "")
                .build()
            )
            .uid(userId)
            .build()
    override val flags = 0
    override val type = PBSetFriendNameRequest.DEFAULT_PBMESSAGETYPE
}
