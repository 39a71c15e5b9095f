/*
 * Asks the server to hand a group's admin role to another user, and stores the local chat id and
 * new admin id as JSON for replay. On env.executor, a successful response needs no further work.
 * On failure, the command queues a group-profile fetch if the server reports the group out of
 * date. For any other error it writes the current user back as the chat's admin in the database.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.ServerException
import com.ixdetec.network.requests.ChangeAdminRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise
import org.json.JSONObject

class ChangeAdminPCommand(private val chatLocalId: Long,
                          private val newAdminId : Long
) : PersistentCommand<Unit>() {

    override fun getExecutionType(): Int = 0

    override fun executeTask(env: Env): Promise<Unit> {
        // The ?. followed by !! still throws if the chat is missing or has no remote id.
        val remoteId = env.managers.chats.getChatByLocalId(chatLocalId)?.remoteId!!

        return env.server.request(ChangeAdminRequest(remoteId, newAdminId), PBSuccessResponse::class.java)
            .then(env.executor, {
                try {
                    // Reading result rethrows a failed request; on success the lambda has nothing
                    // else to do.
                    result
                } catch (e: Exception) {
                    // An out-of-date group queues a profile fetch for this remote id and leaves
                    // the local admin as it is.
                    if (ServerException.isIt(e, PBErrorResponse.Error.GROUP_OUT_OF_DATE)) {
                        env.pCommandProcessor.add(GetGroupProfilePCommand(listOf(remoteId)))
                    } else {
                        // Any other error sets env.userId as the chat's admin in the database. The
                        // error is not rethrown, so the returned promise completes normally.
                        env.database.managers.chats.changeAdmin(chatLocalId, env.userId)
                    }
                }
            })
    }

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        vo.args = serializeArgs()
        return vo
    }

    private fun serializeArgs(): String {
        val args = JSONObject()
        args.put(KEY_GROUP, chatLocalId)
        args.put(KEY_ADMIN, newAdminId)

        return args.toString()
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is ChangeAdminPCommand
                && otherCommand.chatLocalId == chatLocalId
                && otherCommand.newAdminId == newAdminId
    }

    companion object : PCommandCreator {
        const val COMMAND_NAME = "ChangeAdminPCommand"
        private const val KEY_GROUP = "GROUP_ID"
        private const val KEY_ADMIN = "ADMIN_ID"

        override fun create(commandVo: CommandVo): ChangeAdminPCommand {
            val args = JSONObject(commandVo.args)
            // getLong throws if either key is missing from the stored JSON.
            return ChangeAdminPCommand(args.getLong(KEY_GROUP), args.getLong(KEY_ADMIN))
        }
    }

    override fun getCommandName() = COMMAND_NAME
}
