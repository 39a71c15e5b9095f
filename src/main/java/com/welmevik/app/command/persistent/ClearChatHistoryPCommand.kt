/*
 * Clears a chat's history on the server up to a given time, optionally on all devices, and stores
 * its three arguments as '@'-separated text. The task looks up the chat by local id to get its
 * remote id and private flag, then sends the request. The response is returned without local
 * processing.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.ClearChatHistoryRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

class ClearChatHistoryPCommand(private val chatLocalId: Long,
                               private val onAllDevices : Boolean,
                               private val timestamp : Long)
    : PersistentCommand<Response<PBSuccessResponse>>() {

    override fun getExecutionType(): Int = 1

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        val chat = env.managers.chats.getChatByLocalId(chatLocalId)!!
        // A timestamp of zero or less means "use server time at execution": 0 becomes
        // env.serverTime, while 5000 is sent unchanged.
        val time = if(timestamp <= 0) env.serverTime else timestamp
        return env.server.request(ClearChatHistoryRequest(chat.remoteId!!, time, chat.isPrivate, onAllDevices), PBSuccessResponse::class.java)
    }

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        // Example: chat 7, all devices, time 5000 is stored as "7@true@5000".
        vo.args = "$chatLocalId@$onAllDevices@$timestamp"

        return vo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is ClearChatHistoryPCommand
                && otherCommand.chatLocalId == chatLocalId
                && otherCommand.onAllDevices == onAllDevices
                && otherCommand.timestamp == timestamp
    }

    companion object : PCommandCreator {
        val COMMAND_NAME = "ClearChatHistory"

        override fun create(commandVo: CommandVo): ClearChatHistoryPCommand {
            val args = commandVo.args.split('@')
            val chatId = args[0].toLong()
            // toBoolean gives true only for "true", ignoring case; any other text becomes false.
            val forAll = args[1].toBoolean()
            // Older entries were stored without a timestamp
            val timestamp = (if (2 in 0..args.lastIndex) args[2] else "0").toLong()
            return ClearChatHistoryPCommand(chatId, forAll, timestamp)
        }
    }

    override fun getCommandName() = COMMAND_NAME
}
