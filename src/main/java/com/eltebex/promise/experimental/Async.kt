package com.eltebex.promise.experimental

import com.eltebex.promise.Completion
import com.eltebex.promise.InterceptedOOMException
import com.eltebex.promise.Promise
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.suspendCoroutine

/**
 * Starts block at once on the calling thread; it goes on wherever the promises it awaits resume
 * it. The returned promise completes with the block's value or with the exception it throws.
 */
fun <T> Promise.Companion.async(block: suspend () -> T): Promise<T> {
  val completion: Completion<T> = create()
  block.startCoroutine(Continuation(EmptyCoroutineContext) { result ->
    val exception = result.exceptionOrNull()
    when (exception) {
      null -> completion.setResult(result.getOrThrow())
      is Exception -> completion.setError(exception)
      is OutOfMemoryError -> completion.setError(InterceptedOOMException(exception))
      else -> throw exception
    }
  })
  return completion.promise
}

/**
 * Suspends until this promise completes and gives its value, or throws its failure. Resumes on
 * the thread that completes the promise (at once if it already has).
 */
suspend fun <T> Promise<out T>.await(): T = suspendCoroutine { thenContinuation(it) }

/**
 * Like await(), resuming on executor. It always suspends, so the rest of the block runs there even
 * when executor resumes it before this call has returned.
 */
suspend fun <T> Promise<out T>.await(executor: Executor): T =
  suspendCoroutineUninterceptedOrReturn { thenContinuation(it, executor); COROUTINE_SUSPENDED }
