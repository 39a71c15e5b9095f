/*
 * Base for commands that the processor stores, restores and runs. getExecutionType 0 means serial
 * and any other value means pooled, both here and in PCommandProcessor.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.welmevik.app.Env
import com.eltebex.promise.Promise
import java.io.IOException

abstract class PersistentCommand<RESULT> {

    abstract fun getExecutionType(): Int

    protected abstract fun getCommandName(): String

    @Throws(IOException::class)
    abstract fun executeTask(env: Env): Promise<RESULT>

    /**
     * The processor uses this to return an existing promise instead of queueing an equal command
     * again.
     */
    abstract fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean

    abstract fun serializeToDb(): CommandVo

    override fun toString(): String {
        val typeName = if (getExecutionType() == 0) "serial" else "pool"

        return getCommandName() + "(" + typeName + ") " + System.identityHashCode(this)
    }
}
