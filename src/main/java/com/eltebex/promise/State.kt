package com.eltebex.promise

import java.util.concurrent.Executor
import kotlin.coroutines.Continuation

/**
 * What a promise is at one moment: Pending until it completes, then the Completed outcome. A
 * promise swaps its state once, from Pending to Completed, and the replaced Pending runs the
 * callbacks registered on it.
 */
abstract class State<out T> internal constructor() {
  internal abstract fun thenContinuation(continuation: Continuation<T>)

  internal abstract fun thenContinuation(continuation: Continuation<T>, executor: Executor)

  internal abstract fun <Result> then(promise: Promise<Result>, continuation: (Completed<T>) -> Result, executor: Executor)

  internal abstract fun <Result> immediateThen(continuation: (Completed<T>) -> Result): Promise<Result>

  internal abstract fun <Result> after(promise: Promise<Result>, continuation: (Completed<T>) -> Promise<Result>, executor: Executor)

  internal abstract fun <Result> immediateAfter(promise: Promise<Result>, continuation: (Completed<T>) -> Promise<Result>)

  internal abstract fun complete(newState: Completed<*>)
}
