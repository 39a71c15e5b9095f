/*
 * Reports how long ago the user was last active, with the interval measured at the moment the
 * message is read.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUpdateUserActivityRequest
import com.squareup.wire.Message
import java.util.concurrent.TimeUnit

class UpdateUserActivityRequest(val lastUserActivityTimeNanos: Long) : Request<PBSuccessResponse> {
    override val type = PBUpdateUserActivityRequest.DEFAULT_PBMESSAGETYPE
    /**
     * This is a getter, so each read recomputes System.nanoTime() minus the stored value, which
     * must itself come from nanoTime; for example, 2_500_000_000 ns elapsed sends 2500 ms.
     */
    override val message: Message<*, *>
        get() = PBUpdateUserActivityRequest.Builder()
                .pbMessageType(type)
                .timeInterval(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - lastUserActivityTimeNanos))
                .build()

    override val flags: Int = 4
    override fun equals(other: Any?): Boolean = other === this || other?.javaClass == UpdateUserActivityRequest::class.java
    override fun hashCode(): Int = 5742351
}
