/*
 * Sends and replays a request that adds a user to one of the server-side user lists named by a
 * PBUserListId. The stored args are the user id and the list id's string form joined by '@', and
 * the nested Creator splits them back apart. The task returns the raw server response without
 * touching local state.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.AddUserToListRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUserListId
import com.eltebex.promise.Promise

class AddUserToListPCommand(private val userId : Long, private val userListType : PBUserListId)
    : PersistentCommand<Response<PBSuccessResponse>>() {

    override fun getExecutionType(): Int = 0

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        return env.server.request(AddUserToListRequest(userId, userListType), PBSuccessResponse::class.java)
    }

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        // Example: user 42 with list id L is stored as "42@L".
        vo.args = "$userId@$userListType"

        return vo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is AddUserToListPCommand
                && otherCommand.userId == userId
                && otherCommand.userListType == userListType
    }

    override fun getCommandName() = COMMAND_NAME

    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): PersistentCommand<Response<PBSuccessResponse>> {
            // split gives [userId, listId]; valueOf throws if the stored text names no
            // PBUserListId constant.
            val args = commandVo.args.split('@')
            return AddUserToListPCommand(args[0].toLong(), PBUserListId.valueOf(args[1]))
        }
    }

    companion object {
        val COMMAND_NAME = "AddUserToListPCommand"
    }
}
