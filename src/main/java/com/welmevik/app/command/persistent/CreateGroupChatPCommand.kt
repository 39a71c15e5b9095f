/*
 * Queues the server-side creation of a group for a chat that already exists locally, known only by
 * its local id. serializeToDb stores that id as args, and Creator parses it back, so a command
 * restored from the database rebuilds the same request. executeTask reads the local chat and its
 * members and sends the members' user ids with the chat's encryption stamp. It then turns the
 * returned group profile into a chat record under the same local id and saves it. If reading the
 * final result throws, the local chat is deleted and the error is rethrown wrapped.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.CommandVo
import com.ixdetec.network.requests.CreateGroupRequest
import com.welmevik.app.Env
import com.welmevik.app.PbConverter
import com.zentemex.ixdetec.proto2.PBCreateGroupResponse
import com.eltebex.promise.Promise
import okio.ByteString

class CreateGroupChatPCommand(private val chatLocalId: Long) : PersistentCommand<ChatVo>() {

    companion object {
        const val COMMAND_NAME = "CreateGroupChat"
    }

    class Creator : PCommandCreator {

        override fun create(commandVo: CommandVo): CreateGroupChatPCommand {
            // args must be the decimal id written by serializeToDb; anything else makes toLong
            // throw NumberFormatException.
            return CreateGroupChatPCommand(commandVo.args.toLong())
        }
    }

    override fun serializeToDb(): CommandVo {
        val commandVo = CommandVo()
        commandVo.type = COMMAND_NAME
        commandVo.args = chatLocalId.toString()

        return commandVo
    }

    override fun executeTask(env: Env): Promise<ChatVo> {
        // The chat must still exist locally when the command runs; otherwise the non-null
        // assertion throws before any request is sent.
        val chatVo = env.managers.chats.getChatByLocalId(chatLocalId)!!
        val encryptionStamp = chatVo.encryptionStamp
        // The stamp bytes are spread into an okio ByteString, the form CreateGroupRequest takes.
        val encryptionStampByteString = ByteString.of(*encryptionStamp)

        val members = env.database
            .managers
            .chatMembers
            .getByChatId(chatLocalId)

        // Participants are exactly the locally stored members of this chat, passed through without
        // filtering or deduplication.
        val participantIds = members.map { it.userId }

        return env.server.request<PBCreateGroupResponse>(
            CreateGroupRequest(participantIds, encryptionStampByteString),
            PBCreateGroupResponse::class.java
        )
            .then(
                env.executor
            ) p@{

                val groupProfile = result.message.group
                val timestamp = result.timestamp
                val groupChatVo = PbConverter.groupProfileToChatVo(groupProfile)
                // The server-built record is given the local id of the chat this command was
                // queued for, so the saved record carries that id.
                groupChatVo.id = chatLocalId

                val creatorId = groupProfile.members.member

                val createdChatVo = env.managers.chats.updateOrCreate(
                    env.userId,
                    timestamp,
                    groupChatVo,
                    groupProfile.avatar?.toByteArray(),
                    creatorId,
                    true,
                    groupProfile.encryptionKeyEnteredMember
                )

                return@p createdChatVo
            }
            .then(env.executor) {
                // Reading result surfaces any failure from the request or the save step above; on
                // success the saved chat becomes the command's result.
                try {
                    result

                } catch (e: Exception) {
                    // the group was not created on the server, so drop the local chat
                    env.managers.chats.delete(chatVo)
                    // Wrapping keeps the original failure as the cause.
                    throw RuntimeException("Failed to create group chat", e)
                }
            }
    }


    /**
     * Duplicates are judged by local chat id alone.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is CreateGroupChatPCommand
                && chatLocalId == otherCommand.chatLocalId
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }

    override fun getExecutionType(): Int {
        return 0
    }
}
