/*
 * Removes users from a group chat on the server, then repairs local state from the reply.
 * executeTask maps the local chat id to the server id and sends the request. In the response
 * callback, members the server refused to remove are added back and passed to the notification
 * cleanup. If any step in that callback throws, all requested members are restored and the
 * notification messages deleted. The command persists itself as JSON through serializeToDb, and
 * the companion create rebuilds it from that JSON.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.requests.DeleteGroupMembersRequest
import com.welmevik.app.Env
import com.welmevik.utils.toLongList
import com.zentemex.ixdetec.proto2.PBRemoveGroupMembersResponse
import com.eltebex.promise.Promise
import org.json.JSONArray
import org.json.JSONObject

class DeleteGroupMembersPCommand(private val chatId: Long,
                                 private val userIds: List<Long>,
                                 private val notifyMessageIds: List<Long>) : PersistentCommand<Unit>() {
    override fun executeTask(env: Env): Promise<Unit> {
        // The chat is looked up by local id; the two `!!` on the next line throw
        // NullPointerException if the chat is not stored locally or has no remote id yet.
        val chat = env.managers.chats.getChatByLocalId(chatId)

        return env.server.request(DeleteGroupMembersRequest(chat!!.remoteId!!, userIds), PBRemoveGroupMembersResponse::class.java).then(env.executor) { cr ->
            try {
                val notRemovableMembers = cr.result.message.notRemovableMember
                if (notRemovableMembers.isNotEmpty()) {
                    // Only members the server listed as not removable are re-added, so the local
                    // member list matches what the server kept.
                    env.managers.chatMembers.add(chatId, notRemovableMembers)
                    env.managers.messages.excludeBannedNotifications(notRemovableMembers, notifyMessageIds)
                }
            } catch (e: Exception) {
                // The request failed: put the members back locally and drop the notifications
                env.managers.chatMembers.add(chatId, userIds)

                env.database.managers.messages.delete(notifyMessageIds)
                // Rethrowing after the local rollback makes the returned promise fail instead of
                // resolving with Unit.
                throw e
            }
        }
    }

    override fun serializeToDb(): CommandVo {
        return CommandVo().apply {
            type = COMMAND_NAME
            args = serializeArgs()
        }
    }

    private fun serializeArgs(): String {
        val jsonObj = JSONObject()
        jsonObj.put("GROUP_ID", chatId)
        jsonObj.put("USER_IDS", JSONArray(userIds))
        // The key "messageIds" differs in case from the other two keys, and create must read
        // exactly these three names.
        jsonObj.put("messageIds", JSONArray(notifyMessageIds))

        return jsonObj.toString()
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        // List equality is ordered and element-wise, so the same users given in another order
        // count as a different command.
        return otherCommand is DeleteGroupMembersPCommand &&
                this.chatId == otherCommand.chatId &&
                this.userIds == otherCommand.userIds &&
                this.notifyMessageIds == otherCommand.notifyMessageIds
    }

    override fun getCommandName(): String = COMMAND_NAME
    override fun getExecutionType(): Int = 0

    companion object : PCommandCreator {
        const val COMMAND_NAME = "DeleteGroupMembersPCommand"

        override fun create(commandVo: CommandVo): DeleteGroupMembersPCommand {
            val json = JSONObject(commandVo.args)
            val chatId = json.getLong("GROUP_ID")
            val userIds = json.getJSONArray("USER_IDS").toLongList()
            // optJSONArray yields null when the key is absent, so a record without "messageIds"
            // produces an empty notification list instead of failing.
            return DeleteGroupMembersPCommand(chatId, userIds, json.optJSONArray("messageIds")?.toLongList() ?: listOf())
        }
    }
}
