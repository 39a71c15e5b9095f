/*
 * Asks for the device list using a message with no fields besides its type; the message is built
 * once when the request is created, and type returns the same constant it carries.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGetDeviceListRequest
import com.zentemex.ixdetec.proto2.PBGetDeviceListResponse
import com.zentemex.ixdetec.proto2.PBMessageType

internal class GetDeviceListRequest : Request<PBGetDeviceListResponse> {

    override val flags: Int
        get() = 0

    override val message: PBGetDeviceListRequest =
        PBGetDeviceListRequest.Builder()
            .pbMessageType(PBGetDeviceListRequest.DEFAULT_PBMESSAGETYPE)
            .build()

    override val type: PBMessageType
        get() = PBGetDeviceListRequest.DEFAULT_PBMESSAGETYPE
}
