/*
 * Builds a parameterless delete-user request whose reply is a success response; the message is
 * created once per instance and carries the same message type that type returns.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBDeleteUserRequest
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse

internal class DeleteUserRequest : Request<PBSuccessResponse> {

    override val flags: Int
        get() = 0

    override val message: PBDeleteUserRequest =
        PBDeleteUserRequest.Builder()
            .pbMessageType(PBDeleteUserRequest.DEFAULT_PBMESSAGETYPE)
            .build()

    override val type: PBMessageType
        get() = PBDeleteUserRequest.DEFAULT_PBMESSAGETYPE
}
