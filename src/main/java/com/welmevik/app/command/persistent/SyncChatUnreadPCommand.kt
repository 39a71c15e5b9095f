package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.UnreadChatRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

/**
 * Sends the chat's manual unread mark to the server. The mark itself is stored on the chat before
 * this command is queued; the command keeps the value that was asked for.
 */
class SyncChatUnreadPCommand(private val chatLocalId: Long, private val isUnread: Boolean) :
    PersistentCommand<Response<PBSuccessResponse>>() {

    companion object {
        const val COMMAND_NAME = "SyncChatUnread"
    }

    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): SyncChatUnreadPCommand {
            // args has the form "<localId>@<isUnread>", for example "42@true".
            val s = commandVo.args.split('@')
            return SyncChatUnreadPCommand(s[0].toLong(), s[1].toBoolean())
        }
    }

    override fun getCommandName(): String
        = COMMAND_NAME

    // Serial, so a mark and a later unmark of the same chat reach the server in that order.
    override fun getExecutionType(): Int
        = 0

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        // The remote id is looked up when the command runs; a chat that is gone throws.
        val chat = env.managers.chats.getChatByLocalId(chatLocalId)!!
        return env.server.request(UnreadChatRequest(chat.remoteId!!, chat.isPrivate, isUnread), PBSuccessResponse::class.java)
    }

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        vo.args = "$chatLocalId@$isUnread"
        return vo
    }

    /**
     * Both fields count: marking and then unmarking the same chat are two commands.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is SyncChatUnreadPCommand
                && chatLocalId == otherCommand.chatLocalId
                && isUnread == otherCommand.isUnread
    }
}
