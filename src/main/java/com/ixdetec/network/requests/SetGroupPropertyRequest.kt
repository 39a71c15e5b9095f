/*
 * Sets per-group notification and badge switches.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBGroupProperty
import com.zentemex.ixdetec.proto2.PBSetGroupPropertyRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class SetGroupPropertyRequest(
    groupId: Long,
    enableNotification: Boolean,
    enableBadge: Boolean
) : Request<PBSuccessResponse> {
    /**
     * The group id sits inside the nested property rather than on the outer request. Both booleans
     * are always sent, so changing one restates the other.
     */
    override val message = PBSetGroupPropertyRequest.Builder()
            .pbMessageType(PBSetGroupPropertyRequest.DEFAULT_PBMESSAGETYPE)
            .property(PBGroupProperty.Builder()
                .gid(groupId)
                .enableNotification(enableNotification)
                .enableBadge(enableBadge)
                .build()
            )
            .build()

    override val flags = 0
    override val type = PBSetGroupPropertyRequest.DEFAULT_PBMESSAGETYPE
}
