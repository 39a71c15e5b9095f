/*
 * Holds a pending change to a chat's encryption stamp as a persistent command that can be saved
 * and restored. It sends the stamp to the server for the chat's remote id and resolves with the
 * server's success response. serializeToDb and create form a pair: the chat's local id and a
 * Base64 form of the stamp go into a JSON args string, and create rebuilds an equal command from
 * it. isSameCommand compares the stamp by content, so equal commands are found even when they hold
 * different array instances.
 */
package com.welmevik.app.command.persistent

import android.util.Base64

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.UpdateChatEncryptionRequest
import com.welmevik.app.Env
import com.welmevik.utils.JSONVar
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

import java.util.Arrays

import org.json.JSONException
import org.json.JSONObject

class UpdateChatEncryptionPCommand(private val chatId: Long, private val stamp: ByteArray) : PersistentCommand<Response<PBSuccessResponse>>() {
    /**
     * Typed view over the JSON args: each property reads and writes the key of the same name in
     * the wrapped object.
     */
    private class CommandData(val json: JSONObject) {
        var chatId: Long by JSONVar(json)
        var stamp: String by JSONVar(json)
    }

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        // chatId is a local id, so it is resolved to the chat row here to get the remote id the
        // request needs; a missing chat or remote id throws.
        val chat = env.database.managers.chats.getByLocalId(chatId)!!
        return env.server.request(UpdateChatEncryptionRequest(stamp, chat.remoteId!!, chat.isPrivate), PBSuccessResponse::class.java)
    }

    override fun serializeToDb(): CommandVo {
        val commandVo = CommandVo()
        // Same value as COMMAND_NAME, so the stored type matches the name this class reports.
        commandVo.type = "UpdateChatEncryptionPCommand1"
        val commandData = CommandData(JSONObject())
        commandData.chatId = (chatId)
        // NO_WRAP keeps the stamp on one line; create decodes with the same flag, so the bytes
        // survive the round trip.
        commandData.stamp = (Base64.encodeToString(stamp, Base64.NO_WRAP))
        commandVo.args = (commandData.json.toString())
        return commandVo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        if (otherCommand !is UpdateChatEncryptionPCommand) return false
        // Arrays.equals compares contents, since == on ByteArray only matches the same instance.
        return chatId == otherCommand.chatId && Arrays.equals(stamp, otherCommand.stamp)
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }

    override fun getExecutionType(): Int {
        return 0
    }

    companion object : PCommandCreator {
        const val COMMAND_NAME = "UpdateChatEncryptionPCommand1"

        @Throws(JSONException::class)
        override fun create(commandVo: CommandVo): UpdateChatEncryptionPCommand {
            val commandData = CommandData(JSONObject(commandVo.args))
            // Reverses the encoding from serializeToDb.
            val stamp = Base64.decode(commandData.stamp, Base64.NO_WRAP)
            val chatId = commandData.chatId
            return UpdateChatEncryptionPCommand(chatId, stamp)
        }
    }
}
