package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.SetGroupTitleRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

/**
 * Sends a group chat's title to the server. The title is read from the chat when the command
 * runs: an encrypted chat sends its encrypted title, any other chat the UTF-8 bytes of its title.
 */
class SyncChatTitlePCommand(private val chatLocalId: Long) : PersistentCommand<Response<PBSuccessResponse>>() {

    companion object : PCommandCreator {
        const val COMMAND_NAME = "SyncChatTitle"

        override fun create(commandVo: CommandVo): SyncChatTitlePCommand {
            return SyncChatTitlePCommand(commandVo.args.toLong())
        }
    }

    override fun getCommandName(): String
        = COMMAND_NAME

    override fun getExecutionType(): Int
        = 0

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        val chat = env.managers.chats.getChatByLocalId(chatLocalId)!!
        val title = if (chat.isEncrypted) {
            chat.encryptedTitle!!
        } else {
            (chat.title ?: "").toByteArray(Charsets.UTF_8)
        }
        return env.server.request(SetGroupTitleRequest(chat.remoteId!!, title), PBSuccessResponse::class.java)
    }

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        vo.args = chatLocalId.toString()
        return vo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is SyncChatTitlePCommand && chatLocalId == otherCommand.chatLocalId
    }
}
