/*
 * Deletes one message by its server id, either only for this user or for everyone. When deleting
 * for everyone, executeTask first checks the server's allowed time window against the message's
 * sort date; if the window has passed, it undeletes the message locally and throws before any
 * request is sent. After a successful reply, the stored message is wiped and marked deleted. If
 * that callback fails, the deleted mark is undone and the error is wrapped. The command persists
 * only the remote id and the flag, which create reads back.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.serverConfig
import com.ixdetec.network.requests.DeleteMessageRequest
import com.welmevik.app.Env
import com.welmevik.app.core.dao.manager.MessageHistoryDaoManager
import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.instance
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise
import org.json.JSONObject
import java.util.concurrent.TimeoutException

class DeleteMessagePCommand(
    private val remoteId: Long,
    private val deleteForAll: Boolean
) : PersistentCommand<Response<PBSuccessResponse>>() {
    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        if (deleteForAll) {
            // Deleting for everyone is only allowed within the interval given by the server config
            val deleteForAllMessageDurationMillis = serverConfig?.deleteMessageForAllParams?.applyActionMilliseconds ?: 0L
            // The `!!` throws if the message is not stored locally, before any request is made.
            val message = env.database.managers.messages.getByRemoteId(remoteId)!!

            // Example: sortDate 1000 and window 60000 give a limit of 61000; a server time of
            // 62000 is past it, so the message is restored and the task fails.
            if (env.serverTime > message.sortDate + deleteForAllMessageDurationMillis) {
                env.database.managers.messages.undelete(message)
                // This is thrown directly from executeTask, not returned as a rejected promise, so
                // the caller sees it synchronously.
                throw TimeoutException()
            }
        }

        return env.server.request(
            DeleteMessageRequest(remoteId, deleteForAll),
            PBSuccessResponse::class.java
        ).then(env.executor) { cr ->
            try {
                val res = cr.result
                if (deleteForAll) {
                    // The message is looked up again inside the callback; if it is no longer
                    // stored, the response is returned without local changes.
                    val message = env.database.managers.messages.getByRemoteId(remoteId)
                    if (message != null) {
                        message.content = null
                        message.encryptedContent = null
                        // Clears the two bits of the mask 0xc and keeps all others; for example, a
                        // voState of 15 becomes 3.
                        message.voState = message.voState and 0xc.inv()
                        env.database.managers.messages.save(message)
                        env.managers.messages.cleanMessage(message.id)
                        (env as KodeinAwareBase).instance<MessageHistoryDaoManager>().clearHistory(message.remoteId)
                        env.database.managers.messages.markDeleted(message)
                    }
                }
                res
            } catch (e: Exception) {
                if (deleteForAll) {
                    env.database.managers.messages.markNotDeletedByRemoteId(remoteId)
                }
                // Every failure in the callback, including server errors surfaced by reading the
                // result, reaches the caller as this RuntimeException.
                throw RuntimeException("Failed to delete message", e)
            }
        }
    }

    override fun serializeToDb(): CommandVo {
        return CommandVo().apply {
            type = COMMAND_NAME
            args = serializeArgs()
        }
    }

    private fun serializeArgs(): String {
        val jsonObj = JSONObject()
        jsonObj.put(MESSAGE_REMOTE_ID, remoteId)
        jsonObj.put(DELETE_FOR_ALL, deleteForAll)

        return jsonObj.toString()
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is DeleteMessagePCommand &&
                this.remoteId == otherCommand.remoteId &&
                this.deleteForAll == otherCommand.deleteForAll
    }

    override fun getCommandName(): String = COMMAND_NAME
    override fun getExecutionType() = 0

    companion object : PCommandCreator {
        /**
         * The stored type string differs from the class name; records are matched to this command
         * by this value, not by the class name.
         */
        const val COMMAND_NAME = "DeleteMessageEventCommand"

        private const val MESSAGE_REMOTE_ID = "MESSAGE_REMOTE_ID"
        private const val DELETE_FOR_ALL = "DELETE_FOR_ALL"

        override fun create(commandVo: CommandVo): PersistentCommand<Response<PBSuccessResponse>> {
            val json = JSONObject(commandVo.args)
            val remoteId = json.getLong(MESSAGE_REMOTE_ID)
            val deleteForAll = json.getBoolean(DELETE_FOR_ALL)
            return DeleteMessagePCommand(remoteId, deleteForAll)
        }
    }
}
