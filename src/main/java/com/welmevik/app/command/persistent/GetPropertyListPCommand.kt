/*
 * Requests the property list from the server and, on env.executor, stores three parts of the
 * reply: device properties go into the current user context's notification settings, and group and
 * user properties go to the chats manager. The command has no arguments, so its stored form holds
 * only the type name.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.requests.GetPropertyListRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBGetPropertyListResponse
import com.eltebex.promise.Promise

/**
 * Loads device, group and user properties and stores them locally.
 */
class GetPropertyListPCommand : PersistentCommand<Unit>() {
    override fun executeTask(env: Env): Promise<Unit> {
        return env.server.request(GetPropertyListRequest(), PBGetPropertyListResponse::class.java)
                .then(env.executor) {
                    val response = result.message

                    // With no current user context, device properties are skipped, but group and
                    // user properties are still stored.
                    env.userContextManager.currentUserContext?.run {
                        response.deviceProperty?.let { appModel.notificationSettings.update(it) }
                    }
                    env.managers.chats.setGroupProperties(response.groupProperty)
                    env.managers.chats.setUserProperties(response.userProperty)
                }
    }

    override fun serializeToDb() = CommandVo().apply { type = COMMAND_NAME }

    /**
     * Because there are no arguments, any two instances of this command count as the same.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>) = otherCommand is GetPropertyListPCommand

    override fun getCommandName() = COMMAND_NAME

    override fun getExecutionType() = 0

    class Creator : PCommandCreator {
        /**
         * Stored args are not read because serializeToDb writes none.
         */
        override fun create(commandVo: CommandVo) = GetPropertyListPCommand()
    }

    companion object {
        val COMMAND_NAME = "GetPropertyList"
    }
}
