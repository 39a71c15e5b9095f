/*
 * Persists a command that asks the server for the user ids on one list, chosen by a PBUserListId,
 * and assigns those ids to that list in env.managers.userLists, returning the ids. The list id
 * round-trips through the database as its enum name: serializeToDb writes it with toString and
 * Creator reads it back with valueOf.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.requests.GetUserListRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBGetUserListResponse
import com.zentemex.ixdetec.proto2.PBUserListId
import com.eltebex.promise.Promise

class RequestUserListPCommand(private val userListType: PBUserListId) : PersistentCommand<List<Long>>() {
    override fun serializeToDb(): CommandVo = CommandVo().apply {
        type = COMMAND_NAME
        args = userListType.toString()
    }

    override fun executeTask(env: Env): Promise<List<Long>> {
        return env.server
                .request(GetUserListRequest(userListType), PBGetUserListResponse::class.java)
                .then(env.executor) {
                    try {
                        val uid = it.result.message.uid
                        val lists = env.managers.userLists
                        // The ids are assigned before they are returned, so whoever receives the
                        // result finds the list manager already updated.
                        lists.assignUsersToList(userListType, uid)
                        uid
                    } catch (ex: Exception) {
                        throw ex
                    }
                }

    }

    override fun getCommandName(): String = COMMAND_NAME
    /**
     * Two commands match only when they target the same list type, so requests for different lists
     * are never treated as duplicates.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean = otherCommand is RequestUserListPCommand
            && userListType == otherCommand.userListType

    override fun getExecutionType(): Int = 1

    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): RequestUserListPCommand {
            // valueOf throws if args is not the exact name of a PBUserListId constant.
            val listId = PBUserListId.valueOf(commandVo.args)
            return RequestUserListPCommand(listId)
        }
    }

    companion object {
        val COMMAND_NAME = "RequestUserListsPCommand"
    }
}
