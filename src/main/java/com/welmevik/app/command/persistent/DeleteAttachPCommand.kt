/*
 * Deletes a stored attachment by id and then tidies up the message it belonged to. executeTask
 * removes the attachment row. When that delete returns the removed record, executeTask loads the
 * owning message and deletes it through the message manager if it has no text and no attachments
 * left. All work is local and finishes before the already-succeeded promise is returned. args
 * holds only the attachment id, round-tripped by serializeToDb and Creator.
 */
package com.welmevik.app.command.persistent

import android.text.TextUtils
import com.ixdetec.dao.CommandVo
import com.welmevik.app.Env
import com.eltebex.promise.Promise

class DeleteAttachPCommand(private val attachId: Long) : PersistentCommand<Unit>() {

    companion object {
        val COMMAND_NAME = "DeleteAttachPCommand"
    }

    class Creator : PCommandCreator {

        override fun create(commandVo: CommandVo): DeleteAttachPCommand {

            val args = commandVo.args
            return DeleteAttachPCommand(args.toLong())
        }
    }

    override fun serializeToDb(): CommandVo {
        val commandVo = CommandVo()

        commandVo.type = COMMAND_NAME
        commandVo.args = attachId.toString()

        return commandVo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is DeleteAttachPCommand
                && attachId == otherCommand.attachId
    }

    override fun executeTask(env: Env): Promise<Unit> {
        val attachesManager = env.database.managers.attaches

        // delete returns the removed record or null; on null the message check is skipped
        // entirely.
        val attachVo = attachesManager.delete(attachId)
        if (attachVo != null) {
            val message = env.database.managers.messages
            attachVo.messageId
                .let {
                    val message = message.getByLocalId(it)
                    if (message != null) {
                        // a message left without text and attachments is removed as well
                        if (TextUtils.isEmpty(message.content) && attachesManager.loadByLocalMessage(it).isEmpty()) {
                            env.managers.messages.deleteChatMessageAndSync(it)
                        }
                    }
                }
        }

        // No asynchronous work is involved, so the result is available immediately.
        return Promise.succeeded(Unit)
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }

    override fun getExecutionType(): Int {
        return 0
    }
}
