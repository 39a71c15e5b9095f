/*
 * Sends a batch of analytics events with a device UUID and optional device info, declaring flags
 * 3.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBAnalyticsEvent
import com.zentemex.ixdetec.proto2.PBAnalyticsRequest
import com.zentemex.ixdetec.proto2.PBDeviceInfo
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import java.util.UUID
import okio.Buffer

class SendAnalyticsRequest(
    private val events: List<PBAnalyticsEvent>,
    private val uuid: UUID,
    private val deviceInfo: PBDeviceInfo? = null
) : Request<PBSuccessResponse> {
    /**
     * A getter, so the message is rebuilt on every read. The UUID is written as 16 bytes: the most
     * significant long first, then the least significant, each big-endian as okio writes longs.
     */
    override val message: PBAnalyticsRequest
        get() = PBAnalyticsRequest.Builder()
            .pbMessageType(PBAnalyticsRequest.DEFAULT_PBMESSAGETYPE)
            .event(events.map {
                // Treats each stored millis_since as a clock reading and replaces it with elapsed
                // time. For example, a value of 1000 read at clock 1500 is sent as 500.
                it.newBuilder()
                    .millis_since(System.currentTimeMillis() - it.millis_since)
                    .build()
            }).uuid(Buffer().writeLong(uuid.mostSignificantBits).writeLong(uuid.leastSignificantBits).readByteString())
            .device_info(deviceInfo)
            .build()

    override val flags = 3
    override val type = PBAnalyticsRequest.DEFAULT_PBMESSAGETYPE
}
