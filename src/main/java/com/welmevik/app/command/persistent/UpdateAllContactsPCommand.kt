/*
 * Refreshes every locally stored user profile. It collects the user ids of all profiles and runs a
 * GetUserProfilePCommand over them inline, returning its profile list. The command has no
 * arguments, so any two instances count as the same.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.dao.UserProfileVo
import com.welmevik.app.Env
import com.eltebex.promise.Promise

class UpdateAllContactsPCommand : PersistentCommand<List<UserProfileVo>>() {
    override fun executeTask(env: Env): Promise<List<UserProfileVo>> {
        val profiles = env.database.managers.userProfiles.getAll().map { it.userId }
        // The inner command's executeTask is called directly rather than being queued, so its
        // promise becomes this command's result.
        return GetUserProfilePCommand(profiles).executeTask(env)
    }

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        return vo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is UpdateAllContactsPCommand
    }

    override fun getExecutionType(): Int
        = 1

    override fun getCommandName(): String
        = COMMAND_NAME

    companion object : PCommandCreator {
        const val COMMAND_NAME = "UpdateAllContacts"

        override fun create(commandVo: CommandVo): UpdateAllContactsPCommand {
            // Nothing is read from commandVo, since serializeToDb stores only the type.
            return UpdateAllContactsPCommand()
        }
    }
}
