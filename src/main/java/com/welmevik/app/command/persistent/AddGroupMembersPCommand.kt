/*
 * Queues a request asking the server to add users to a group chat, and stores itself as a command
 * record with JSON arguments. The companion creator rebuilds it from that record, and
 * serializeArgs and create mirror each other through the three keys. executeTask resolves the
 * chat's remote id from its local id, then sends the join request. On env.executor it removes any
 * members the server reports as banned; if reading the result throws, it rolls back the local
 * members and notification messages.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.requests.JoinGroupRequest
import com.welmevik.app.Env
import com.welmevik.utils.toLongList
import com.zentemex.ixdetec.proto2.PBJoinGroupResponse
import com.eltebex.promise.Promise
import org.json.JSONArray
import org.json.JSONObject

class AddGroupMembersPCommand(private val chatId: Long,
                              private val userIds : List<Long>,
                              private val notifyMessageIds : List<Long>)
    : PersistentCommand<Unit>() {

    override fun getExecutionType(): Int = 0

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        vo.args = serializeArgs()

        return vo
    }

    private fun serializeArgs(): String {
        val args = JSONObject()
        args.put(KEY_GROUP, chatId)
        args.put(KEY_USERS, JSONArray(userIds))
        args.put(KEY_MESSAGES, JSONArray(notifyMessageIds))

        return args.toString()
    }

    override fun executeTask(env: Env): Promise<Unit> {
        // Both !! assertions throw if the local chat is unknown or has no remote id yet, so no
        // request is sent in that case.
        val remoteId = env.managers.chats.getChatByLocalId(chatId)!!.remoteId!!
        return env.server.request(JoinGroupRequest(remoteId, userIds), PBJoinGroupResponse::class.java)
            .then(env.executor, {
                try {
                    // Reading result is where a failed request surfaces as an exception, which
                    // sends control to the catch block.
                    val bannedMember = result.message.bannedMember
                    // Only banned users are pruned: adding [1, 2, 3] with 2 banned deletes member
                    // 2 locally and drops it from the notifications, while 1 and 3 stay.
                    if (bannedMember.isNotEmpty()) {
                        env.managers.chatMembers.delete(chatId, bannedMember)
                        env.managers.messages.excludeBannedNotifications(bannedMember, notifyMessageIds)
                    }
                } catch (e: Exception) {
                    // Request failed: undo the locally added members and their notifications
                    env.managers.chatMembers.delete(chatId, userIds)
                    env.database.managers.messages.delete(notifyMessageIds)
                    // Rethrowing after the rollback keeps the returned promise failed.
                    throw e
                }
            })
    }

    /**
     * List equality compares element by element in order, so the same ids in a different order
     * count as a different command.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is AddGroupMembersPCommand
                && otherCommand.chatId == chatId
                && otherCommand.userIds == userIds
                && otherCommand.notifyMessageIds == notifyMessageIds
    }

    companion object : PCommandCreator {
        const val COMMAND_NAME = "AddGroupMembersPCommand"
        private const val KEY_GROUP = "GROUP_ID"
        private const val KEY_USERS = "USER_IDS"
        private const val KEY_MESSAGES = "messageIds"

        override fun create(commandVo: CommandVo): AddGroupMembersPCommand {
            val args = JSONObject(commandVo.args)
            val id = args.getLong(KEY_GROUP)
            // getJSONArray throws if the users key is absent, so a record without it cannot be
            // rebuilt.
            val userIds = args.getJSONArray(KEY_USERS).toLongList()
            // optJSONArray returns null when the key is missing, so such records decode with an
            // empty notification list.
            val messageIds = args.optJSONArray(KEY_MESSAGES)?.toLongList() ?: emptyList()
            return AddGroupMembersPCommand(id, userIds, messageIds)
        }
    }

    override fun getCommandName() = COMMAND_NAME
}
