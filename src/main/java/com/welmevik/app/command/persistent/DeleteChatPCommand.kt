/*
 * Sends the server request that deletes a chat already marked deleted locally. executeTask stops
 * with CancellationException when the local flag is not set, so the request only goes out while
 * the chat is still flagged. Two commands match only when both the local id and the onAllDevices
 * flag agree.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.DeleteChatRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise
import java.util.concurrent.CancellationException

class DeleteChatPCommand(private val chatLocalId: Long, private val onAllDevices: Boolean) : PersistentCommand<Response<PBSuccessResponse>>() {

    companion object {
        const val COMMAND_NAME = "DELETE_CHAT_COMMAND_2"
    }

    class Creator : PCommandCreator {

        override fun create(commandVo: CommandVo): DeleteChatPCommand {
            val s = commandVo.args.split('@')
            // Inverse of serializeToDb: "42@true" gives id 42 and flag true. toBoolean yields true
            // only for "true" in any letter case. args without '@' make s[1] throw
            // IndexOutOfBoundsException.
            return DeleteChatPCommand(s[0].toLong(), s[1].toBoolean())
        }
    }

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        val chatVo = env.database.managers.chats.getByLocalId(chatLocalId)!!

        val isDeleted = chatVo.isDeleted
        if (!isDeleted) {
            // Thrown synchronously, before any request is built.
            throw CancellationException("Chat is not deleted.")
        }

        return env.server.request<PBSuccessResponse>(
                DeleteChatRequest(
                        chatVo.remoteId!!,
                        env.serverTime, chatVo.isPrivate,
                        onAllDevices
                ), PBSuccessResponse::class.java
        )
    }

    override fun serializeToDb(): CommandVo {
        val commandVo = CommandVo()
        commandVo.type = COMMAND_NAME
        // Joins id and flag with '@', for example 42 and false become "42@false".
        commandVo.args = chatLocalId.toString() + "@" + onAllDevices

        return commandVo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is DeleteChatPCommand
                && chatLocalId == otherCommand.chatLocalId
                && onAllDevices == otherCommand.onAllDevices
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }

    override fun getExecutionType(): Int {
        return 0
    }
}
