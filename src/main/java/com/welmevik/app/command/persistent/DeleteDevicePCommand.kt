/*
 * Sends a request to delete one device by id and returns the server's response unchanged. The
 * companion object acts as creator and parses args back into the device id written by
 * serializeToDb. Commands for the same device id match. This is the only command in these files
 * whose getExecutionType returns 1.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.DeleteDeviceRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

class DeleteDevicePCommand(private val deviceId: Long) : PersistentCommand<Response<PBSuccessResponse>>() {

    companion object : PCommandCreator {

        val COMMAND_NAME = "DeleteDevicePCommand"

        override fun create(commandVo: CommandVo): DeleteDevicePCommand {

            val args = commandVo.args
            // Non-numeric args make toLong throw NumberFormatException.
            return DeleteDevicePCommand(args.toLong())
        }
    }

    override fun serializeToDb(): CommandVo {
        val commandVo = CommandVo()
        commandVo.type = COMMAND_NAME
        commandVo.args = deviceId.toString()
        return commandVo
    }

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {

        // No local state is touched; the command succeeds or fails exactly as the request does.
        return env.server.request(
            DeleteDeviceRequest(deviceId),
            PBSuccessResponse::class.java
        )
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {

        return otherCommand is DeleteDevicePCommand
                && deviceId == otherCommand.deviceId
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }

    override fun getExecutionType(): Int {
        // Returns 1, where the other commands here return 0.
        return 1
    }
}
