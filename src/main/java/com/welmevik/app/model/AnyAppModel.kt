/*
 * Runs app work one command at a time from a single queue of Env commands. start(env) drains the
 * queue in a coroutine loop that moves onto env.handler's looper thread before each command.
 * promise and promiseFlatten wrap a command so that its result or exception settles a Promise, and
 * the call overloads send persistent commands and server requests through promiseFlatten. finish
 * queues the stop sentinel, and getEnv suspends until the loop hands over env.
 */
package com.welmevik.app.model

import android.content.Context
import com.ixdetec.network.Request
import com.welmevik.app.Env
import com.welmevik.app.command.persistent.PersistentCommand
import com.welmevik.app.core.context.UserContext
import com.welmevik.app.model.storage.AppStorage
import com.welmevik.utils.AsyncQueue
import com.eltebex.promise.Completion
import com.eltebex.promise.Promise
import com.eltebex.promise.thenComplete
import com.eltebex.promise.experimental.async
import com.squareup.wire.Message
import de.greenrobot.event.EventBus
import java.util.concurrent.Executor
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import org.slf4j.LoggerFactory

class AnyAppModel(
    val context: Context,
    val eventBus: EventBus,
    val userId: Long,
    val userContext: UserContext,
    val eventDispatcher: NewEventDispatcher
) {

    val queue = AsyncQueue<Env.()->Unit>()

    /**
     * Each Runnable becomes a queued command, so it runs in queue order on the loop once start has
     * been called.
     */
    val executor = Executor { queue.offer { it.run() } }

    val storage = AppStorage(this)

    val notificationSettings by lazy(LazyThreadSafetyMode.NONE) { NotificationSettingsStorage(
        context,
        userId,
        this
    ) }

    val settings = AppSettingsModel(
        context,
        eventBus,
        userId
    )

    // Sentinel command that ends the processing loop in start()
    private val stop: Env.()->Unit = {}

    /**
     * cmd runs later inside the loop. An Exception it throws fails the returned promise rather
     * than reaching the loop's logger.
     */
    fun <R> promise(cmd: (Env)->R): Promise<R> {
        val completion: Completion<R> = Promise.create()
        queue.offer {
            try {
                completion.setResult(cmd(this))
            }
            catch (e: Exception) {
                completion.setError(e)
            }
        }
        return completion.promise
    }

    /**
     * The inner promise settles the outer one through thenComplete. A throw before the inner
     * promise exists fails the outer one directly.
     */
    fun <R> promiseFlatten(cmd: (Env)->Promise<R>): Promise<R> {
        val completion: Completion<R> = Promise.create()
        queue.offer {
            try {
                cmd(this).thenComplete(completion)
            }
            catch (e: Exception) {
                completion.setError(e)
            }
        }
        return completion.promise
    }


    fun <R> call(cmd: PersistentCommand<R>) = promiseFlatten { it.pCommandProcessor.add(cmd) }

    inline fun <reified R : Message<R,*>> call(request: Request<R>) = promiseFlatten { it.server.request(request, R::class.java) }

    fun <R : Message<R,*>> call(cmd: Request<R>, responseType: Class<R>) = promiseFlatten {
        it.server.request(cmd, responseType)
    }

    fun start(env: Env) {
        Promise.async {
            while (true) {
                val cmd = queue.poll()

                // This compares by reference against the one stop instance. Commands queued behind
                // stop are never run.
                if (cmd == stop) break

                // Continue on the handler's thread before running the command
                if (Thread.currentThread().id != env.handler.looper.thread.id)
                    // Suspends and posts the resumption to the handler, so the loop and cmd
                    // continue on the looper thread.
                    suspendCoroutineUninterceptedOrReturn<Unit> { c ->
                        env.handler.post { c.resume(Unit) }
                        COROUTINE_SUSPENDED
                    }

                try {
                    cmd!!.invoke(env)
                }
                catch (e: Exception) {
                    // The error is logged and the loop goes on to the next command.
                    LoggerFactory.getLogger("AnyApp").error("", e)
                }
            }
        }
    }

    fun finish() {
        // Commands queued earlier still run before the loop reaches stop and ends.
        queue.offer(stop)
    }

    /**
     * The queued command resumes the caller with env from inside the loop, while that command is
     * running.
     */
    suspend fun getEnv() = suspendCoroutineUninterceptedOrReturn<Env> { c ->
        queue.offer { c.resume(this) }
        COROUTINE_SUSPENDED
    }
}
