/*
 * Runs persistent commands on the thread that called start, keeping each one in the DAO until it
 * finishes so pending work survives a restart. start reloads stored rows into the queue. add
 * deduplicates against queued and running commands, stores the new command, queues it and posts
 * checkCommands through the Handler. checkCommands moves one command to running. A type-0 (serial)
 * command blocks further starts until completeCommandInternal removes it, deletes its row and
 * reposts; other types repost at once. onQueueEmpty receives false when work is added to an idle
 * processor and true when a check finds nothing queued.
 */
package com.welmevik.app.command.persistent

import android.os.Handler
import com.welmevik.app.Env
import com.welmevik.app.core.dao.manager.PCommandDaoManager
import com.eltebex.promise.Completion
import com.eltebex.promise.Promise
import com.eltebex.promise.thenComplete
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.LinkedList

class PCommandProcessor {
    /**
     * Commands waiting to start; running holds started commands until completeCommandInternal
     * removes them.
     */
    private val queue = LinkedList<CommandState>()
    private val running = LinkedList<CommandState>()

    private var daoManager: PCommandDaoManager? = null
    private var env: Env? = null
    private val commandCreator: PCommandCreatorManager = PCommandCreatorManager()
    private var handler: Handler? = null
    /**
     * -1 marks a stopped processor. add compares this value with the caller's thread to decide
     * whether to redirect.
     */
    private var threadId: Long = -1
    /**
     * True while a type-0 command sits in running.
     */
    private var serialCommandRunning: Boolean = false

    var onQueueEmpty: ((Boolean) -> Unit)? = null

    /**
     * Pairs the DAO row id with the command and one completion. Every caller that adds an equal
     * command receives this same completion's promise.
     */
    private class CommandState(val id: Long, val command: PersistentCommand<*>) {

        val tcs: Completion<Any?> = Promise.create<Any?>()

        /**
         * Reading the result only surfaces a failure so it can be logged. Callers still see the
         * original outcome.
         */
        init {
            tcs.promise.then {
                try {
                    it.result
                } catch (e: Exception) {
                    LOG.error("Command " + command + " faulted.", e)
                }
            }
        }

        override fun toString(): String = "(" + command + ", id:" + id + ")"
    }

    fun start(env: Env) {
        this.env = env

        daoManager = env.database.managers.persistentCommands

        // The no-argument Handler binds to this thread's Looper, so all posted work runs here.
        threadId = Thread.currentThread().id

        handler = Handler()

        // create returns non-null or throws, so command stays null only after a failure. That row
        // is deleted, so it is not retried on every start.
        for (vo in daoManager!!.restore()) {
            var command: PersistentCommand<*>? = null
            try {
                command = commandCreator.create(vo)
            } catch (e: Exception) {
                LOG.error("Can not restore PCommand: " + vo.type, e)
            }

            if (command == null) {
                daoManager!!.remove(vo.id)
                continue
            }

            // Restored states keep the stored id so completion deletes the right row.
            queue.add(CommandState(vo.id, command))
        }

        LOG.debug("Queue: {}", queue)

        // An empty restore posts nothing, so onQueueEmpty is not called here.
        if(!queue.isEmpty()) {
            postCheckCommands()
        }
    }

    fun stop() {
        if (handler != null) {
            // Drops pending posts. The queue and running lists themselves are left as they are.
            handler!!.removeCallbacksAndMessages(null)
        }

        handler = null
        daoManager = null
        env = null
        threadId = -1
    }

    /**
     * Callers off the service thread are redirected. For example, a command added from a worker
     * thread is posted and queued on the next handler turn.
     */
    fun <R> add(cmd: PersistentCommand<out R>): Promise<R> {
        if (daoManager == null) {
            return Promise.failed(IllegalStateException("PCP is stopped."))
        }

        return if (threadId == Thread.currentThread().id) {
            addInternal(cmd)
        } else {
            redirectToServiceThread(cmd)
        }
    }

    /**
     * The returned promise completes only when the posted addInternal's promise does.
     */
    private fun <R, T : PersistentCommand<out R>> redirectToServiceThread(cmd: T): Promise<R> {
        val tcs = com.eltebex.promise.Promise.create<R>()

        if (handler != null)
            handler!!.post {
                addInternal(cmd).thenComplete(tcs)
            }

        return tcs.promise
    }

    private fun <R> addInternal(cmd: PersistentCommand<out R>): Promise<R> {
        LOG.debug("Adding command: {}", cmd)

        // Queued states are checked before running ones, and the first isSameCommand match returns
        // the existing promise. The new command is then neither stored nor run.
        if (!queue.isEmpty() || !running.isEmpty()) {
            for (state in queue) {

                if (state.command.isSameCommand(cmd)) {
                    LOG.debug("Found duplicate for command: {}", cmd)
                    return state.tcs.promise as Promise<R>
                }
            }

            for (state in running) {
                if (state.command.isSameCommand(cmd)) {
                    LOG.debug("Found duplicate for command: {}", cmd)
                    return state.tcs.promise as Promise<R>
                }
            }
        } else {
            // Both lists were empty, so the processor was idle and is now getting work.
            if (onQueueEmpty != null) {
                onQueueEmpty!!.invoke(false)
            }
        }

        // The row is stored before queueing, so its id is ready for deletion when the command
        // completes.
        val id = daoManager!!.add(cmd)
        val state = CommandState(id, cmd)

        queue.add(state)
        LOG.debug("New command added to queue. State: {}", state)

        // While a serial command runs, no check is posted; its completion reposts one.
        if (!serialCommandRunning) {
            postCheckCommands()
        }

        return state.tcs.promise as Promise<R>
    }

    private fun postCheckCommands() {
        // Copies fields so a stopped processor posts nothing and the closure keeps the values read
        // now.
        val env = this.env
        val handler = this.handler
        if (env != null && handler != null) {
            handler.post {
                checkCommands(env)
            }
        }
    }

    /**
     * Starts at most one command per call. Three pooled commands start over three consecutive
     * handler turns. If serial A is followed by B, B waits until A completes.
     */
    private fun checkCommands(env: Env) {
        if (serialCommandRunning) {
            return
        }

        val state = queue.poll()

        if (state == null) {
            if (onQueueEmpty != null) {
                onQueueEmpty!!.invoke(true)
            }
            return
        }

        LOG.debug("Moving new command to running: {}", state)

        running.add(state)

        val command = state.command

        // a serial command blocks the queue until it completes; pooled ones let the next command start
        if (command.getExecutionType() == 0) {
            serialCommandRunning = true
        } else {
            postCheckCommands()
        }

        LOG.debug("Calling nextCommand execute: {}", command)

        // executeTask may throw before returning a promise, and that path fails the command at
        // once. Otherwise the callback runs on env.executor. There, completed.result rethrows a
        // task failure, which is forwarded as an error.
        try {
            val task = command.executeTask(env)
            task.then(env.executor) { completed ->
                val completion = completeCommandInternal(command)
                try {
                    completion.setResult(completed.result)
                } catch (e: Exception) {
                    completion.setError(e)
                }
            }
        } catch (e: Exception) {
            completeCommandInternal(command).setError(e)
        }

    }

    /**
     * Matches by identity (===), not isSameCommand, so only the exact started instance is found.
     * The row is deleted whether the command succeeded or failed, so a failed command is not
     * retried. The caller then settles the returned completion.
     */
    private fun completeCommandInternal(command: PersistentCommand<*>): Completion<Any?> {
        LOG.debug("Trying to complete command: {}", command)

        var result: CommandState? = null
        val iterator = running.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.command === command) {
                result = next
                iterator.remove()
                break
            }
        }

        if (result != null) {
            if (daoManager != null) {
                daoManager!!.remove(result.id)
            }

            if (command.getExecutionType() == 0) {
                serialCommandRunning = false
            }

            LOG.debug("Command completed: {} ", result)

            postCheckCommands()

            return result.tcs
        }

        LOG.warn("Not found: {}", command)
        throw IllegalStateException("Trying to complete command, that is not presented in mRunning list. Command: " + command)
    }

    companion object {
        /**
         * One shared logger name for every processor instance.
         */
        val LOG: Logger = LoggerFactory.getLogger("AnyCommand")
    }
}
