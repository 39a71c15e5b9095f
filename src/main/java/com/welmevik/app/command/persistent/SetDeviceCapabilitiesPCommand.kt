/*
 * Sends the server a fixed set of four device capabilities as a persistent command, with a
 * companion creator that rebuilds it from a stored CommandVo. The command carries no fields, so
 * serializeToDb stores only its type name and create reads nothing from the record.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.SetDeviceCapabilitiesRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBDeviceCapabilities
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise
import java.util.EnumSet

class SetDeviceCapabilitiesPCommand : PersistentCommand<Response<PBSuccessResponse>>() {

    companion object : PCommandCreator {
        val COMMAND_NAME = "SetDeviceCapabilities"

        override fun create(commandVo: CommandVo): SetDeviceCapabilitiesPCommand {
            return SetDeviceCapabilitiesPCommand()
        }
    }

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        // The set is built anew on each run, so every execution reports the same four values,
        // whatever the stored record holds.
        val capabilities = EnumSet.of(
            PBDeviceCapabilities.VoipNotifications,
            PBDeviceCapabilities.VoipCall,
            PBDeviceCapabilities.LocalizedErrorMessage,
            PBDeviceCapabilities.EditMessage_
        )

        return env.server.request(
            SetDeviceCapabilitiesRequest(capabilities),
            PBSuccessResponse::class.java
        )
    }

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        return vo
    }

    /**
     * Returns 1, where SetDevicePropertyPCommand returns 0.
     */
    override fun getExecutionType(): Int {
        return 1
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }

    /**
     * Any instance matches any other, as there are no fields to compare.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is SetDeviceCapabilitiesPCommand
    }
}
