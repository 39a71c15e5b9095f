/*
 * Sends a read-up-to-time mark for one chat to the server as a persistent command. executeTask
 * maps the local chat id to the chat's remote id and privacy flag, then sends a ReadMessageRequest
 * with the time and the author ids. serializeToDb writes the three values as JSON, and the
 * companion object, acting as the creator, reads them back from the same keys.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.ReadMessageRequest
import com.welmevik.app.Env
import com.welmevik.utils.toLongList
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MarkChatReadPCommand(private val chatLocalId: Long, private val readUntilTime: Long, private val authors: List<Long>) : PersistentCommand<Response<PBSuccessResponse>>() {

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        // Throws if no chat is stored under this local id.
        val chat = env.managers.chats.getChatByLocalId(chatLocalId)!!
        return env.server.request(ReadMessageRequest(chat.remoteId, chat.isPrivate, readUntilTime, authors), PBSuccessResponse::class.java)
    }

    override fun serializeToDb(): CommandVo {
        val commandVo = CommandVo()
        commandVo.type = COMMAND_NAME
        val args = JSONObject()
        args.put(KEY_CHAT_ID, chatLocalId)
        args.put(KEY_TIME, readUntilTime)
        // The stored args look like {"chatId":5,"time":1000,"authors":[7,9]}, which create parses
        // back with toLongList.
        args.put(KEY_AUTHORS, JSONArray(authors))
        commandVo.args = args.toString()
        return commandVo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        // Authors are not compared, so two marks for the same chat and time match even when their
        // author lists differ.
        return otherCommand is MarkChatReadPCommand && chatLocalId == otherCommand.chatLocalId && readUntilTime == otherCommand.readUntilTime
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }

    override fun getExecutionType(): Int {
        return 1
    }

    companion object : PCommandCreator {

        const val COMMAND_NAME = "MarkChatRead1"

        private const val KEY_CHAT_ID = "chatId"
        private const val KEY_TIME = "time"
        private const val KEY_AUTHORS = "authors"

        @Throws(JSONException::class)
        override fun create(commandVo: CommandVo): MarkChatReadPCommand {
            val json = JSONObject(commandVo.args)
            val chatId = json.getLong(KEY_CHAT_ID)
            val time = json.getLong(KEY_TIME)
            val authors = json.getJSONArray(KEY_AUTHORS).toLongList()
            return MarkChatReadPCommand(chatId, time, authors)
        }
    }
}
