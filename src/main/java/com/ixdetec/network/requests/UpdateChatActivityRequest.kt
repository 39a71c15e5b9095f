/*
 * Builds the request that reports an activity in a chat, naming the chat by id and isPrivate, and
 * is answered by a success response.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBChatActivityType
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUpdateChatActivityRequest

class UpdateChatActivityRequest(
        id: Long,
        isPrivate: Boolean,
        activityType: PBChatActivityType,
        editedMid: Long = 0
) : Request<PBSuccessResponse> {
    override val message = PBUpdateChatActivityRequest.Builder()
            .pbMessageType(PBUpdateChatActivityRequest.DEFAULT_PBMESSAGETYPE)
            .dest(id)
            .isPrivate(isPrivate)
            .editedMid(editedMid)
            .activityType(activityType.value)
            .build()
    override val type = PBUpdateChatActivityRequest.DEFAULT_PBMESSAGETYPE
    override val flags = 0
}
