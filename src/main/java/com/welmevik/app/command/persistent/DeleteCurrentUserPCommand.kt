/*
 * Asks the server to delete the current user's account and, once the request succeeds, calls
 * AnyService.send with the application and the value 5. The command carries no arguments:
 * serializeToDb writes only the type, and the companion object serves as its creator. Any two
 * instances compare as the same command.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.requests.DeleteUserRequest
import com.welmevik.app.Env
import com.welmevik.app.services.AnyService
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

class DeleteCurrentUserPCommand : PersistentCommand<Unit>() {

    companion object : PCommandCreator {

        val COMMAND_NAME = "DeleteCurrentUser"

        override fun create(commandVo: CommandVo): DeleteCurrentUserPCommand {
            return DeleteCurrentUserPCommand()
        }
    }

    override fun executeTask(env: Env): Promise<Unit> {
        return env.server.request<PBSuccessResponse>(DeleteUserRequest(), PBSuccessResponse::class.java)
            .then {
                // rethrows the request error, if any
                result
                // Reached only when reading result above did not throw, so a failed request skips
                // this call.
                AnyService.send(env.application, 5)
            }
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is DeleteCurrentUserPCommand
    }

    override fun serializeToDb(): CommandVo {
        val commandVo = CommandVo()
        commandVo.type = COMMAND_NAME
        return commandVo
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }

    override fun getExecutionType(): Int {
        return 0
    }
}
