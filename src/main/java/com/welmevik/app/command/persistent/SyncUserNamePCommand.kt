/*
 * Pushes a user's name fields to the server. For the signed-in user, it sends the global name
 * fields and writes the name the server returns back into the profile. For anyone else, it sends
 * the friend name fields with the user id and only passes on failure. The user id is persisted as
 * text, and the nested Creator rebuilds the command from it.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.requests.SetFriendNameRequest
import com.ixdetec.network.requests.SetUserNameRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSetUserNameResponse
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

class SyncUserNamePCommand(private val userId: Long) : PersistentCommand<Unit>() {
    override fun getCommandName(): String
        = COMMAND_NAME

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        vo.args = userId.toString()
        return vo
    }

    override fun executeTask(env: Env): Promise<Unit> {
        val profile = env.database.managers.userProfiles.getUserProfile(userId)!!

        // The own-user branch passes env.executor and reads the profile again in its callback, so
        // the comparison uses the stored state at the time the reply arrives.
        return if (env.userId == userId) {
            env.server.request(
                    SetUserNameRequest(profile.globalFirstName, profile.globalLastName, profile.globalCompany),
                    PBSetUserNameResponse::class.java)
                    .then(env.executor){
                        val fullName = result.message.fullName
                        val userProfile = env.database.managers.userProfiles.getUserProfile(userId)!!
                        // The profile is saved only when at least one of the three fields differs
                        // from the server's name, for example a first name the server returned in
                        // a changed form. Equal values cause no write.
                        if(userProfile.globalFirstName != fullName.firstName ||
                                userProfile.globalLastName != fullName.lastName ||
                                userProfile.globalCompany != fullName.companyName){
                            userProfile.globalFirstName = fullName.firstName
                            userProfile.globalLastName = fullName.lastName
                            userProfile.globalCompany = fullName.companyName
                            env.database.managers.userProfiles.save(listOf(userProfile))
                        }
                    }
        } else {
            env.server.request(
                    SetFriendNameRequest(profile.friendFirstName, profile.friendLastName, profile.friendCompany, userId),
                    PBSuccessResponse::class.java)
                    .then {
                        // Reading the result rethrows a request failure
                        result
                        // The reply is dropped, and the promise resolves to Unit, which matches
                        // the own-user branch's type.
                        Unit
                    }
        }
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is SyncUserNamePCommand && userId == otherCommand.userId
    }

    override fun getExecutionType(): Int
        = 0

    /**
     * Here the creator is a nested class rather than the companion object, so callers need an
     * instance of Creator.
     */
    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): SyncUserNamePCommand =
                SyncUserNamePCommand(commandVo.args.toLong())
    }

    companion object {
        /**
         * This is a plain val, not const. It is the same value serializeToDb writes as the type.
         */
        val COMMAND_NAME = "SyncUserNamePCommand"
    }
}
