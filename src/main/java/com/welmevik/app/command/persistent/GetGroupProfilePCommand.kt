/*
 * Fetches the profiles of a list of groups from the server and stores each one as a chat,
 * returning the saved chats. The group ids are the only state. serializeToDb writes them as a JSON
 * array, and Creator reads that array back into a list. The response is processed on env.executor,
 * where each returned group is converted and passed to updateOrCreate.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.CommandVo
import com.ixdetec.network.requests.GetGroupProfileRequest
import com.welmevik.app.Env
import com.welmevik.app.PbConverter
import com.welmevik.utils.toLongList
import com.zentemex.ixdetec.proto2.PBGetGroupProfileResponse
import com.eltebex.promise.Promise
import org.json.JSONArray

class GetGroupProfilePCommand constructor(private val groupIds: List<Long>)
    : PersistentCommand<List<ChatVo>>() {
    companion object {
        val COMMAND_NAME = "GetGroupProfilePCommand"
    }

    override fun getCommandName(): String = COMMAND_NAME

    override fun serializeToDb(): CommandVo {
        val commandVo = CommandVo()
        commandVo.type = COMMAND_NAME
        // The ids are stored as a bare JSON array, which Creator.create expects.
        commandVo.args = JSONArray(groupIds).toString()
        return commandVo
    }

    /**
     * List equality depends on order, so the same ids in a different order do not count as
     * duplicates.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean =
        otherCommand is GetGroupProfilePCommand && groupIds == otherCommand.groupIds

    override fun executeTask(env: Env): Promise<List<ChatVo>> {
        val request =
            GetGroupProfileRequest(groupIds)
        return env.server.request(request, PBGetGroupProfileResponse::class.java)
                .then(env.executor) {
                    val chats = env.managers.chats
                    result.message.group.map { group ->
                        val chatVo = PbConverter.groupProfileToChatVo(group)
                        chats.updateOrCreate(group.creator, group.ctime, chatVo,
                            group.avatar?.toByteArray(), group.members.member, true,
                            group.encryptionKeyEnteredMember)
                    }
                }
    }

    /**
     * Unlike commands that use a companion creator, this one is a nested class that must be
     * instantiated to rebuild the command.
     */
    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): GetGroupProfilePCommand {
            val json = JSONArray(commandVo.args)
            val groupIds = json.toLongList()
            return GetGroupProfilePCommand(groupIds)
        }

    }



    override fun getExecutionType(): Int = ExecutionType.SERIAL


}
