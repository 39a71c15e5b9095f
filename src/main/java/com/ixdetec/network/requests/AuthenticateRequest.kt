/*
 * Builds the connect message from a user id, a secure hash, a locale, a numeric device id and a
 * version string. Unlike most requests here, it keeps its inputs as public properties, and its
 * type is the ConnectRequest enum constant rather than the message class default.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBConnectRequest
import com.zentemex.ixdetec.proto2.PBConnectResponse
import com.zentemex.ixdetec.proto2.PBMessageType
import okio.ByteString

class AuthenticateRequest(
    val uid: Long,
    val hash: ByteString,
    val locale: String,
    val deviceId: Long,
    val version: String
) : Request<PBConnectResponse> {
    override val type: PBMessageType = PBMessageType.ConnectRequest
    override val message: PBConnectRequest =
        PBConnectRequest.Builder()
            .pbMessageType(PBConnectRequest.DEFAULT_PBMESSAGETYPE)
            .secureHash(hash)
            .uid(uid)
            .locale(locale)
            .deviceId(deviceId)
            .version(version)
            .build()
    override val flags = 3
}
