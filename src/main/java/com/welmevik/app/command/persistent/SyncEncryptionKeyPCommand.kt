package com.welmevik.app.command.persistent

import android.util.Base64
import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.EnterEncryptionKeyRequest
import com.ixdetec.network.requests.UpdateChatEncryptionRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise
import org.json.JSONObject
import java.util.Arrays

/**
 * Tells the server that the current user holds the key of the given stamp. With isNewKey the
 * stamp is new for the chat, so the chat's encryption is switched to it first.
 */
class SyncEncryptionKeyPCommand(
    private val stamp: ByteArray,
    private val destId: Long,
    private val isPrivate: Boolean,
    private val isNewKey: Boolean
) : PersistentCommand<Response<PBSuccessResponse>>() {

    companion object {
        const val COMMAND_NAME = "SyncEncryptionKeyPCommand"

        private const val KEY_STAMP = "stamp"
        private const val KEY_DEST_ID = "destId"
        private const val KEY_IS_PRIVATE = "isPrivate"
        private const val KEY_IS_NEW_KEY = "isNewKey"
    }

    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): SyncEncryptionKeyPCommand {
            val json = JSONObject(commandVo.args)
            // The stamp is stored as single-line Base64, as serializeToDb writes it.
            return SyncEncryptionKeyPCommand(
                Base64.decode(json.getString(KEY_STAMP), Base64.NO_WRAP),
                json.getLong(KEY_DEST_ID),
                json.getBoolean(KEY_IS_PRIVATE),
                json.getBoolean(KEY_IS_NEW_KEY)
            )
        }
    }

    override fun getCommandName(): String
        = COMMAND_NAME

    override fun getExecutionType(): Int
        = 0

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        val enterKey = EnterEncryptionKeyRequest(destId, isPrivate, stamp)
        return if (isNewKey) {
            env.server.request(UpdateChatEncryptionRequest(stamp, destId, isPrivate), PBSuccessResponse::class.java)
                .thenFlatten(env.executor) {
                    // Reading the result rethrows a failed update, so the key is not reported.
                    result
                    env.server.request(enterKey, PBSuccessResponse::class.java)
                }
        } else {
            env.server.request(enterKey, PBSuccessResponse::class.java)
        }
    }

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        vo.args = JSONObject()
            .put(KEY_STAMP, Base64.encodeToString(stamp, Base64.NO_WRAP))
            .put(KEY_DEST_ID, destId)
            .put(KEY_IS_PRIVATE, isPrivate)
            .put(KEY_IS_NEW_KEY, isNewKey)
            .toString()
        return vo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is SyncEncryptionKeyPCommand
                && destId == otherCommand.destId
                && isPrivate == otherCommand.isPrivate
                && isNewKey == otherCommand.isNewKey
                && Arrays.equals(stamp, otherCommand.stamp)
    }
}
