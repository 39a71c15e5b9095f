/*
 * Removes a user from one of the server-side user lists, with no local state changes. It persists
 * its arguments as a plain "userId@listType" string. The nested Creator splits that string to
 * rebuild the command.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.DeleteUserFromListRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBUserListId
import com.eltebex.promise.Promise

class DeleteUserFromListPCommand(
    private val userId: Long,
    private val userListType: PBUserListId
) : PersistentCommand<Response<PBSuccessResponse>>() {

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>>
            = env.server.request(DeleteUserFromListRequest(userId, userListType), PBSuccessResponse::class.java)

    override fun serializeToDb(): CommandVo {
        return CommandVo().also {
            it.type = getCommandName()
            // Example: userId 42 and a list type whose string form is X give "42@X"; this works
            // only if that string form is a name valueOf accepts.
            it.args = "$userId@$userListType"
        }
    }

    /**
     * Two commands match only when both the user and the list type are equal.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>)
            = otherCommand is DeleteUserFromListPCommand
            && this.userId == otherCommand.userId
            && this.userListType == otherCommand.userListType

    override fun getCommandName() = COMMAND_NAME

    override fun getExecutionType() = 0

    companion object {
        val COMMAND_NAME = "DeleteUserFromListPCommand"
    }

    /**
     * Unlike the other commands, the factory is a nested class rather than the companion, so it
     * has to be instantiated before create can be called.
     */
    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): PersistentCommand<Response<PBSuccessResponse>> {
            // Arguments are stored as "<userId>@<listType>"
            val list = commandVo.args.split('@')
            // toLong throws NumberFormatException on a malformed id, and valueOf throws
            // IllegalArgumentException on an unknown list name.
            return DeleteUserFromListPCommand(list[0].toLong(), PBUserListId.valueOf(list[1]))
        }
    }
}
