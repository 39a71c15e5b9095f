/*
 * Persists a parameterless command that asks the server to reset group notification settings and
 * returns the request's promise unchanged, with no local state updated. Here the companion object
 * itself is the PCommandCreator instead of a nested Creator class, so the companion rebuilds the
 * command from a stored CommandVo, which holds only the type.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.ResetGroupNotificationSettingsRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

class ResetGroupNotificationSettingsPCommand : PersistentCommand<Response<PBSuccessResponse>>() {
    override fun serializeToDb(): CommandVo = CommandVo().apply { type = COMMAND_NAME }

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> =
            env.server.request(ResetGroupNotificationSettingsRequest(), PBSuccessResponse::class.java)

    override fun getCommandName(): String = COMMAND_NAME
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean = otherCommand is ResetGroupNotificationSettingsPCommand
    override fun getExecutionType(): Int = 0

    companion object : PCommandCreator {
        override fun create(commandVo: CommandVo): ResetGroupNotificationSettingsPCommand = ResetGroupNotificationSettingsPCommand()
        const val COMMAND_NAME = "ResetGroupNotificationSettings"
    }
}
