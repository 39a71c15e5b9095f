/*
 * Marks a list of user ids as seen, optionally saying how long ago.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSetContactsSeenRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.squareup.wire.Message

class SetContactsSeenRequest(
    val usedIds: List<Long>,
    val sinceMs: Long? = null
) : Request<PBSuccessResponse> {
    /**
     * A getter, so elapsed time is measured against the clock at each read, not at construction.
     */
    override val message: Message<*, *>
        get() {
            val builder = PBSetContactsSeenRequest.Builder().pbMessageType(PBSetContactsSeenRequest.DEFAULT_PBMESSAGETYPE)
            // With sinceMs null, millisSince is left unset. Otherwise it holds elapsed time:
            // sinceMs 1000 read at clock 4000 gives 3000.
            if (sinceMs != null) {
                builder.millisSince(System.currentTimeMillis() - sinceMs)
            }
            return builder.uid(usedIds)
                .build()
        }

    override val flags = 0
    override val type = PBSetContactsSeenRequest.DEFAULT_PBMESSAGETYPE
}
