/*
 * Sends one device property object, wrapped unchanged in a set-property request built at
 * construction.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBDeviceProperty
import com.zentemex.ixdetec.proto2.PBSetDevicePropertyRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class SetDevicePropertyRequest(
    deviceProperties: PBDeviceProperty
) : Request<PBSuccessResponse> {
    /**
     * Only a single PBDeviceProperty is carried.
     */
    override val message = PBSetDevicePropertyRequest.Builder()
            .pbMessageType(PBSetDevicePropertyRequest.DEFAULT_PBMESSAGETYPE)
            .property(deviceProperties)
            .build()
    override val flags = 0
    override val type = PBSetDevicePropertyRequest.DEFAULT_PBMESSAGETYPE
}
