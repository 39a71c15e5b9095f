/*
 * Sends the status text from a user's local profile to the server and returns the reply unchanged.
 * The user id is persisted as text in CommandVo.args and read back by the nested Creator.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.SetUserStatusRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

class SyncUserStatusPCommand(private val userId: Long) : PersistentCommand<Response<PBSuccessResponse>>() {
    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.args = userId.toString()
        vo.type = COMMAND_NAME
        return vo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is SyncUserStatusPCommand
                && otherCommand.userId == userId
    }

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        // The profile is looked up by userId, but the request carries only the status text, not
        // the id. A missing profile throws.
        val profile = env.database.managers.userProfiles.getUserProfile(userId)!!
        return env.server.request(SetUserStatusRequest(profile.statusText), PBSuccessResponse::class.java)
    }

    override fun getCommandName(): String
        = COMMAND_NAME

    override fun getExecutionType(): Int
        = 1

    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): SyncUserStatusPCommand {
            // Expects the decimal id written by serializeToDb; other text makes toLong throw.
            return SyncUserStatusPCommand(commandVo.args.toLong())
        }
    }

    companion object {
        /**
         * The stored type is this value, not the class name.
         */
        val COMMAND_NAME = "SyncUserStatus"
    }
}
