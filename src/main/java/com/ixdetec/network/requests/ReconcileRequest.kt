/*
 * Wraps a list of message ids in a reconcile request whose reply is read as PBReconcileResponse.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBReconcileRequest
import com.zentemex.ixdetec.proto2.PBReconcileResponse

class ReconcileRequest(
    messageIds: List<Long>
) : Request<PBReconcileResponse> {
    override val message = PBReconcileRequest.Builder()
            .pbMessageType(PBReconcileRequest.DEFAULT_PBMESSAGETYPE)
            .messageId(messageIds)
            .build()
    /**
     * Flags 5, while most requests in this package declare 0.
     */
    override val flags = 5
    override val type = PBReconcileRequest.DEFAULT_PBMESSAGETYPE
}
