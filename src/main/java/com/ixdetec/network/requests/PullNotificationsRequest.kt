/*
 * Pulls notifications after a given notification id, answered by a pull notifications response,
 * with flags 1; all four constructor values are copied into the message when the request is
 * created.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBPullNotificationsRequest
import com.zentemex.ixdetec.proto2.PBPullNotificationsResponse

/**
 * A caller passing only lastNid gets returnImmediately false and both last-known ids null, and
 * those values reach the builder unchanged.
 */
internal class PullNotificationsRequest(
    lastNid: Long,
    returnImmediately: Boolean = false,
    lastKnownPushedNid: Long? = null,
    lastKnownSeenNid: Long? = null
) : Request<PBPullNotificationsResponse> {

    override val flags: Int
        get() = 1

    override val message: PBPullNotificationsRequest =
        PBPullNotificationsRequest.Builder()
            .pbMessageType(PBPullNotificationsRequest.DEFAULT_PBMESSAGETYPE)
            .lastNid(lastNid)
            .returnImmediately(returnImmediately)
            .lastKnownPushedNid(lastKnownPushedNid)
            .lastKnownSeenNid(lastKnownSeenNid)
            .build()

    override val type: PBMessageType
        get() = PBPullNotificationsRequest.DEFAULT_PBMESSAGETYPE
}
