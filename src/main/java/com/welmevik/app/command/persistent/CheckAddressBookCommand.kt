/*
 * Runs the external contact sync and, when it reports true, queues a SendAddressBookPCommand. It
 * carries no arguments, so its record holds only the type, and any two instances count as the same
 * command.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.welmevik.app.Env
import com.welmevik.app.core.contacts.ExternalContactSyncer
import com.eltebex.promise.Promise

class CheckAddressBookCommand : PersistentCommand<Unit>() {

    override fun getExecutionType(): Int = 1

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        return vo
    }

    override fun executeTask(env: Env): Promise<Unit> {
        // A false result from the sync queues nothing, so the send step runs only after the sync
        // reports true.
        return ExternalContactSyncer.sync(env).then(env.executor, {
            if (result) {
                env.pCommandProcessor.add(SendAddressBookPCommand())
            }
        })
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>) = otherCommand is CheckAddressBookCommand


    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo) = CheckAddressBookCommand()
    }

    companion object {
        val COMMAND_NAME = "CheckAddressBookCommand"
    }

    override fun getCommandName() = COMMAND_NAME
}
