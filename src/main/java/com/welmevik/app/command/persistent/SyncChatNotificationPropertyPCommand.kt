package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.SetGroupPropertyRequest
import com.ixdetec.network.requests.SetUserPropertyRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

/**
 * Sends a chat's notification and badge switches to the server. Only the chat id is stored; the
 * switches are read from the chat settings when the command runs, so a queued or restored command
 * sends the latest values.
 */
class SyncChatNotificationPropertyPCommand(private val chatLocalId: Long) :
    PersistentCommand<Response<PBSuccessResponse>>() {

    companion object : PCommandCreator {
        const val COMMAND_NAME = "SyncChatNotificationProperty"

        override fun create(commandVo: CommandVo): SyncChatNotificationPropertyPCommand {
            return SyncChatNotificationPropertyPCommand(commandVo.args.toLong())
        }
    }

    override fun getCommandName(): String
        = COMMAND_NAME

    override fun getExecutionType(): Int
        = 0

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        val chat = env.managers.chats.getChatByLocalId(chatLocalId)!!
        val settings = env.managers.chatSettings.loadByChatLocalId(chatLocalId).vo
        // Private chats are set per user, group chats per group.
        val request = if (chat.isPrivate) {
            SetUserPropertyRequest(chat.remoteId!!, settings.isNotificationEnabled, settings.isBadgeEnabled)
        } else {
            SetGroupPropertyRequest(chat.remoteId!!, settings.isNotificationEnabled, settings.isBadgeEnabled)
        }
        return env.server.request(request, PBSuccessResponse::class.java)
    }

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        vo.args = chatLocalId.toString()
        return vo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is SyncChatNotificationPropertyPCommand && chatLocalId == otherCommand.chatLocalId
    }
}
