/*
 * Adapts Android Handlers and Executors to other async styles: a Handler becomes an Executor, a
 * lambda becomes a Handler, and the suspend helpers post a resume callback so that the coroutine
 * continues wherever that callback runs. The two Promise helpers chain a step onto a Promise that
 * goes through the model's promise methods. That step's body gets the previous Completed as its
 * receiver and an Env as its argument. All suspend helpers resume without an interceptor, so no
 * dispatcher moves the continuation elsewhere.
 */
package com.welmevik.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.welmevik.app.Env
import com.welmevik.app.model.AnyAppModel
import com.eltebex.promise.Completed
import com.eltebex.promise.Promise
import java.util.concurrent.Executor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

fun Handler.toExecutor(): Executor = Executor { command: Runnable? -> this.post(command) }

/**
 * The default looper is resolved at each call, so calling this from a thread without a Looper and
 * without passing one throws.
 */
fun messageHandler(looper: Looper = Looper.myLooper() ?: throw NullPointerException("Can not resolve looper"), body: (self: Handler, msg: Message) -> Unit) = object : Handler(looper) {
    override fun handleMessage(msg: Message) {
        body(this, msg)
    }
}

/**
 * The body's plain return value is wrapped by model.promise and becomes the value of the returned
 * promise.
 */
fun <T, R> Promise<T>.thenEnv(model: AnyAppModel, body: Completed<T>.(env: Env) -> R): Promise<R> {
    return thenFlatten { completed ->
        model.promise { env ->
            body(completed, env)
        }
    }
}

/**
 * Same as thenEnv, but the body returns its own Promise, which is passed through
 * model.promiseFlatten instead of model.promise.
 */
fun <T, R> Promise<T>.thenEnvFlatten(model: AnyAppModel, body: Completed<T>.(env: Env) -> Promise<R>): Promise<R> {
    return thenFlatten { completed ->
        model.promiseFlatten { env ->
            body(completed, env)
        }
    }
}

// The continuation is resumed directly on the handler's thread, without interception.
suspend inline fun Handler.delay(millis: Long) = suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
    this.postDelayed({ cont.resume(Unit) }, millis)
    COROUTINE_SUSPENDED
}

/**
 * Suspends until the handler's looper reaches the posted callback, after anything already queued
 * ahead of it.
 */
suspend inline fun Handler.await() = suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
    this.post { cont.resume(Unit) }
    COROUTINE_SUSPENDED
}

// Returns true without suspending when already on the handler's thread,
// otherwise resumes with false on that thread.
suspend inline fun Handler.awaitOrContinue(): Boolean {
    // Both thread ids are read before suspending, so the comparison reflects the caller's thread
    // at the moment of the call.
    val currentThreadId = Thread.currentThread().id
    val handlerLooperThreadId = this.looper.thread.id
    return suspendCoroutineUninterceptedOrReturn<Boolean> { cont ->
        if (currentThreadId == handlerLooperThreadId) {
            true
        } else {
            this.post { cont.resume(false) }
            COROUTINE_SUSPENDED
        }
    }
}

/**
 * The coroutine resumes on whichever thread the executor uses to run the task.
 */
suspend inline fun Executor.await() = suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
    this.execute { cont.resume(Unit) }
    COROUTINE_SUSPENDED
}
