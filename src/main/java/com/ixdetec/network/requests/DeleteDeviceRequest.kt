/*
 * Asks to remove the device with the given numeric id, expecting PBSuccessResponse. The message
 * reads type, so the declaration order of these two properties matters.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBDeleteDeviceRequest
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class DeleteDeviceRequest(deviceId: Long) : Request<PBSuccessResponse> {
    override val type: PBMessageType = PBDeleteDeviceRequest.DEFAULT_PBMESSAGETYPE
    override val message: PBDeleteDeviceRequest = PBDeleteDeviceRequest.Builder()
        .pbMessageType(type)
        .deviceId(deviceId)
        .build()
    override val flags = 0
}
