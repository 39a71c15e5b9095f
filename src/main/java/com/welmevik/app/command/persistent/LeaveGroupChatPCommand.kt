/*
 * Asks the server to remove the current user from a group chat, identified by its local id, and
 * can name a new admin. If the server rejects the request for any reason other than the group no
 * longer existing, the local changes are undone. The rollback re-adds the current user as a member
 * and deletes the notification messages whose ids the command carries. When a new admin was named,
 * it also makes the current user admin again. Arguments are stored as a JSON object and rebuilt by
 * the companion, which also acts as the creator.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.ServerException
import com.ixdetec.network.requests.LeaveGroupRequest
import com.welmevik.app.Env
import com.welmevik.utils.toLongList
import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LeaveGroupChatPCommand(private val chatLocalId: Long, private val newAdminId: Long, private val notifyMessageIds: List<Long>) : PersistentCommand<Unit>() {
    override fun executeTask(env: Env): Promise<Unit> {
        // The !! throws before any request is sent when no chat has this local id or its remote id
        // is null.
        val remoteId = env.managers.chats.getChatByLocalId(chatLocalId)?.remoteId!!

        return env.server.request(LeaveGroupRequest(remoteId, newAdminId), PBSuccessResponse::class.java)
                .then(env.executor) {
                    try {
                        // A failed request's error is raised by reading result, which sends it
                        // into the catch block.
                        result
                    } catch (e: Exception) {
                        // A missing group has nothing left to restore, so the error passes through
                        // with no local changes.
                        if (ServerException.isIt(e, PBErrorResponse.Error.GROUP_NOT_FOUND)) {
                            // Group no longer exists - nothing to roll back.
                            throw e
                        } else {
                            // Leaving failed - restore membership and remove the notification messages.
                            env.managers.chatMembers.add(chatLocalId, listOf(env.userId))
                            env.database.managers.messages.delete(notifyMessageIds)
                            // NO_ADMIN (-1) means no new admin was named, so there is no admin
                            // change to undo.
                            if (newAdminId != NO_ADMIN) {
                                env.database.managers.chats.changeAdmin(chatLocalId, env.userId)
                            }
                            // The error is rethrown after the rollback, so the command still ends
                            // as failed.
                            throw e
                        }
                    }
                }
    }

    override fun serializeToDb() = CommandVo().apply {
        type = COMMAND_NAME
        args = serializeArgs()
    }

    private fun serializeArgs(): String {
        val args = JSONObject()
        args.put(KEY_GROUP, chatLocalId)
        args.put(KEY_ADMIN, newAdminId)
        args.put(KEY_MESSAGES, JSONArray(notifyMessageIds))
        return args.toString()
    }

    /**
     * All three arguments must match; the same chat with a different admin or message list counts
     * as a different command.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>) = otherCommand is LeaveGroupChatPCommand &&
            this.chatLocalId == otherCommand.chatLocalId &&
            this.notifyMessageIds == otherCommand.notifyMessageIds &&
            this.newAdminId == otherCommand.newAdminId

    override fun getCommandName() = COMMAND_NAME

    override fun getExecutionType() = 0

    companion object : PCommandCreator {
        const val NO_ADMIN = -1L
        const val COMMAND_NAME = "LeaveGroupChatPCommand1"

        private const val KEY_GROUP = "GROUP_ID"
        private const val KEY_ADMIN = "ADMIN_ID"
        private const val KEY_MESSAGES = "messageIds"

        @Throws(JSONException::class)
        override fun create(commandVo: CommandVo) = JSONObject(commandVo.args).run {
            val groupId = getLong(KEY_GROUP)
            val newAdmin = getLong(KEY_ADMIN)
            val messageIds = getJSONArray(KEY_MESSAGES).toLongList()
            LeaveGroupChatPCommand(groupId, newAdmin, messageIds)
        }
    }
}
