/*
 * Fetches the property list with a fieldless message; because there are no constructor arguments,
 * every instance builds identical content, and type returns the same constant the message carries.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetPropertyListRequest
import com.zentemex.ixdetec.proto2.PBGetPropertyListResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class GetPropertyListRequest : Request<PBGetPropertyListResponse> {

    override val flags: Int
        get() = 0

    override val message: PBGetPropertyListRequest =
        PBGetPropertyListRequest.Builder()
            .pbMessageType(PBGetPropertyListRequest.DEFAULT_PBMESSAGETYPE)
            .build()

    override val type: PBMessageType
        get() = PBGetPropertyListRequest.DEFAULT_PBMESSAGETYPE
}
