/*
 * Sends a stored edit of a chat message to the server as a command that can be saved and rebuilt
 * from its JSON args. executeTask first checks the server-configured edit window against the
 * message's sortDate. If the window has passed or the request fails, performCancel rolls the
 * history entry back and restores the message. On success the history entry takes the server
 * timestamp and the message is marked synced. CommandData reads and writes the same two keys in
 * both serializeToDb and create, so the ids round-trip.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.ChatMessageHistoryVo
import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.serverConfig
import com.ixdetec.network.requests.EditMessageRequest
import com.welmevik.app.Env
import com.welmevik.app.core.dao.manager.ChatMessageDaoManager
import com.welmevik.app.core.dao.manager.MessageHistoryDaoManager
import com.welmevik.app.model.storage.SmartLinkStorage
import com.welmevik.app.toServerType
import com.welmevik.utils.EncryptionUtils
import com.welmevik.utils.JSONVar
import com.welmevik.utils.saveContentFromHistory
import com.github.salomonbrys.kodein.instance
import com.zentemex.ixdetec.proto2.PBAttach
import com.zentemex.ixdetec.proto2.PBAttachType
import com.zentemex.ixdetec.proto2.PBMessageContent
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await
import okio.Buffer
import org.json.JSONObject
import java.util.concurrent.TimeoutException

class EditChatMessagePCommand constructor(
    private val messageId: Long,
    private val historyVoId: Long
) :
    PersistentCommand<Unit>() {

    companion object : PCommandCreator {
        const val COMMAND_NAME = "EditChatMessagePCommand"
        /**
         * Rebuilds the command from the args string that serializeToDb wrote, reading the same
         * messageId and historyVoId keys.
         */
        override fun create(commandVo: CommandVo): EditChatMessagePCommand {
            val cd = CommandData(JSONObject(commandVo.args))
            return EditChatMessagePCommand(cd.messageId, cd.historyVoId)
        }


    }

    override fun executeTask(env: Env): Promise<Unit> {
        // The !! throws if the local message is gone, before any rollback can run.
        val messageVo = env.kodein.instance<ChatMessageDaoManager>().getByLocalId(messageId)!!
        val historyVo =
            env.kodein.instance<MessageHistoryDaoManager>().getHistoryMessage(historyVoId)

        val config = serverConfig
        // With no config or edit params the window is 0, so any serverTime after sortDate cancels.
        // For example, sortDate 1000 with a 600000 window is rejected once serverTime exceeds
        // 601000.
        val timeTimeOut = config?.editMessageParams?.applyActionMilliseconds ?: 0L

        val serverTime = env.serverTime

        // The edit is rejected once the server-configured edit window has passed
        if (serverTime > messageVo.sortDate + timeTimeOut) {
            performCancel(env, messageVo, historyVo)
            // This is thrown straight from executeTask, not as a rejected promise, after the
            // rollback has already run.
            throw TimeoutException()
        }

        return Promise.async {
            try {
                val pbResponse = editMessage(
                    env,
                    historyVo
                ).await(env.executor)
                // The history entry is saved with the server's timestamp, then the message content
                // is copied from it, and only then is the message marked synced.
                historyVo.sortDate = pbResponse.timestamp
                env.kodein.instance<MessageHistoryDaoManager>().save(historyVo, messageId)
                messageVo.saveContentFromHistory(env)
                env.kodein.instance<ChatMessageDaoManager>()
                    .markAsSynced(messageId, messageVo.remoteId!!, messageVo.sortDate)
            } catch (e: Exception) {
                // Any failure rolls back and then rethrows, including a missing remoteId on the
                // message. The caller still sees the original error.
                performCancel(env, messageVo, historyVo)
                throw e
            }
        }

    }

    private fun performCancel(
        env: Env,
        messageVo: ChatMessageVo,
        historyVo: ChatMessageHistoryVo
    ) {
        // The history entry is cancelled first so that saveContentFromHistory restores the earlier
        // content. The smart link is then looked up from that restored content.
        env.kodein.instance<MessageHistoryDaoManager>().cancelHistoryEntry(messageId, historyVo)
        messageVo.saveContentFromHistory(env)
        val link = SmartLinkStorage.findLink(messageVo.content)
        env.managers.attaches.replaceLinkByMessageId(messageVo.id, link)
    }

    override fun serializeToDb(): CommandVo {
        val cd = CommandData(JSONObject())
        cd.messageId = messageId
        cd.historyVoId = historyVoId
        val commandVo = CommandVo()
        commandVo.type = COMMAND_NAME
        commandVo.args = cd.json.toString()
        return commandVo
    }

    /**
     * Commands count as duplicates by historyVoId alone; messageId is not compared.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean =
        otherCommand is EditChatMessagePCommand && historyVoId == otherCommand.historyVoId

    private class CommandData(val json: JSONObject) {
        /**
         * Both properties are delegated to json, so assigning them writes into the object that
         * serializeToDb stringifies.
         */
        var messageId by JSONVar<CommandData, Long>(json)
        var historyVoId by JSONVar<CommandData, Long>(json)
    }

    private fun editMessage(
        env: Env,
        messageHistoryVo: ChatMessageHistoryVo
    ): Promise<Response<PBSuccessResponse>> {
        val em = env.database.managers
        val eKeyVo =
            messageHistoryVo.encryptionStampHash?.let { em.encryptionKeys.find(it)!! }

        val attach = mutableListOf<PBAttach>()

        // Smart links are only attached to unencrypted messages
        if (eKeyVo == null) {
            val smartLink = em.attaches.loadSmartLink(messageId)
            if (smartLink != null) {
                val link = PBAttach.PBSmartLinkAttach.Builder()
                    .smartLink(smartLink.toServerType()).build()
                attach.add(
                    PBAttach.Builder().type(PBAttachType.SmartLink.value).smartLink(link)
                        .build()
                )
            }
        }

        val messageContent = PBMessageContent.Builder()
            .text(messageHistoryVo.content ?: "")
            .attach(attach).build()
        // The content is sent as plain encoded protobuf when there is no key record or its key is
        // null. Otherwise it is encrypted with that key.
        var data = if (eKeyVo?.key == null) {
            val buffer = Buffer()
            messageContent.encode(buffer)
            buffer.snapshot()
        } else {
            EncryptionUtils.encryptMessage(messageContent, eKeyVo.key!!).snapshot()
        }
        // The edited entry must already have a server id; the !! throws otherwise.
        val req = EditMessageRequest(messageHistoryVo.remoteId!!, data)

        return env.server.request(req, PBSuccessResponse::class.java)
    }

    override fun getExecutionType(): Int {
        return ExecutionType.SERIAL
    }

    override fun getCommandName(): String = COMMAND_NAME
}
