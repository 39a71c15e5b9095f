/*
 * Reports the device's capabilities.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBDeviceCapabilities
import com.zentemex.ixdetec.proto2.PBSetDeviceCapabilitiesRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import java.util.EnumSet

class SetDeviceCapabilitiesRequest(
    capabilities: EnumSet<PBDeviceCapabilities>
) : Request<PBSuccessResponse> {
    /**
     * Each enum constant is sent as its numeric value, in EnumSet order, which is declaration
     * order. An empty set gives an empty list.
     */
    override val message = PBSetDeviceCapabilitiesRequest.Builder()
            .pbMessageType(PBSetDeviceCapabilitiesRequest.DEFAULT_PBMESSAGETYPE)
            .capabilities(capabilities.map { it.value })
            .build()
    override val flags = 0
    override val type = PBSetDeviceCapabilitiesRequest.DEFAULT_PBMESSAGETYPE
}
