/*
 * Sends message content to a chat, along with the chat id and privacy flag.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBSendMessageRequest
import com.zentemex.ixdetec.proto2.PBSendMessageResponse
import okio.ByteString

class SendMessageRequest(
    chatId: Long,
    isPrivate: Boolean,
    content: ByteString,
    encryptionStamp: ByteString
) : Request<PBSendMessageResponse> {
    /**
     * The content and encryption stamp bytes are passed through unchanged.
     */
    override val message = PBSendMessageRequest.Builder()
            .pbMessageType(PBSendMessageRequest.DEFAULT_PBMESSAGETYPE)
            .dest(chatId)
            .isPrivate(isPrivate)
            .content(content)
            .encryptionStamp(encryptionStamp)
            .build()

    /**
     * Flags 8, a value no other request in this package uses.
     */
    override val flags = 8
    override val type = PBSendMessageRequest.DEFAULT_PBMESSAGETYPE
}
