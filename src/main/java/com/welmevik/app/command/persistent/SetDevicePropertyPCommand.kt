/*
 * Pushes the current user's notification settings to the server as a device property, reading them
 * when the command runs rather than when it is created. Creation and storage carry no data: the
 * nested Creator returns a blank instance and serializeToDb keeps only the type name, so the
 * values sent are those current at execution.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.SetDevicePropertyRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBDeviceProperty
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

class SetDevicePropertyPCommand() : PersistentCommand<Response<PBSuccessResponse>>() {

    /**
     * Here the creator is a nested class rather than the companion, so callers must instantiate
     * Creator to rebuild the command.
     */
    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): SetDevicePropertyPCommand {
            return SetDevicePropertyPCommand()
        }
    }

    companion object {
        val COMMAND_NAME = "SetDeviceProperty"
    }

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        // Throws NullPointerException if no user context is current when the command executes.
        val userContext = env.userContextManager.currentUserContext!!
        val ns = userContext.appModel.notificationSettings.sample

        // Copies each setting into its matching field, for example showPreviewInNotifications into
        // showPreviewInAlerts.
        val deviceProperty = PBDeviceProperty.Builder()
            .groupSound(ns.groupSound)
            .messageSound(ns.messageSound)
            .showPreviewInAlerts(ns.showPreviewInNotifications)
            .showMessageAlerts(ns.showMessageNotifications)
            .showGroupAlerts(ns.showGroupNotifications)
            .build()

        return env.server.request(
            SetDevicePropertyRequest(deviceProperty),
            PBSuccessResponse::class.java
        )
    }

    /**
     * Any instance matches any other, since each reads the same settings at execution.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is SetDevicePropertyPCommand
    }

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        return vo
    }

    override fun getExecutionType(): Int {
        return 0
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }
}
