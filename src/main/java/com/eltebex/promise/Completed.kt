package com.eltebex.promise

import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The outcome of a promise. Reading result gives the value of a Succeeded and throws the exception
 * of a Failed. A callback registered on a completed promise runs at once, or on its executor.
 */
abstract class Completed<out T> internal constructor() : State<T>() {
  abstract val result: T

  override fun thenContinuation(continuation: Continuation<T>) {
    resume(continuation)
  }

  override fun thenContinuation(continuation: Continuation<T>, executor: Executor) {
    executor.execute { resume(continuation) }
  }

  override fun <Result> then(promise: Promise<Result>, continuation: (Completed<T>) -> Result, executor: Executor) {
    executor.execute {
      val result = apply(continuation)
      promise.state.getAndSet(result).complete(result)
    }
  }

  override fun <Result> immediateThen(continuation: (Completed<T>) -> Result): Promise<Result> =
    Promise(apply(continuation))

  override fun <Result> after(promise: Promise<Result>, continuation: (Completed<T>) -> Promise<Result>, executor: Executor) {
    executor.execute { flatten(promise, continuation) }
  }

  override fun <Result> immediateAfter(promise: Promise<Result>, continuation: (Completed<T>) -> Promise<Result>) {
    flatten(promise, continuation)
  }

  override fun complete(newState: Completed<*>) {
    // A promise completes once; only a Pending state is ever replaced by an outcome.
    throw IllegalStateException("Promise is already completed")
  }

  private fun resume(continuation: Continuation<T>) {
    try {
      continuation.resume(result)
    } catch (oom: OutOfMemoryError) {
      continuation.resumeWithException(InterceptedOOMException(oom))
    } catch (e: Exception) {
      continuation.resumeWithException(e)
    }
  }

  private fun <Result> apply(continuation: (Completed<T>) -> Result): Completed<Result> =
    try {
      Succeeded(continuation(this))
    } catch (oom: OutOfMemoryError) {
      Failed(InterceptedOOMException(oom))
    } catch (e: Exception) {
      Failed(e)
    }

  private fun <Result> flatten(promise: Promise<Result>, continuation: (Completed<T>) -> Promise<Result>) {
    try {
      continuation(this).then(ThenFlattenListener(promise))
    } catch (oom: OutOfMemoryError) {
      val failed = Failed(InterceptedOOMException(oom))
      promise.state.getAndSet(failed).complete(failed)
    } catch (e: Exception) {
      val failed = Failed(e)
      promise.state.getAndSet(failed).complete(failed)
    }
  }
}

class Succeeded<out T>(override val result: T) : Completed<T>()

class Failed(val exception: Exception) : Completed<Nothing>() {
  override val result: Nothing
    get() = throw exception
}

/**
 * An OutOfMemoryError thrown by a step, carried as the step's failure.
 */
class InterceptedOOMException(cause: OutOfMemoryError) : RuntimeException(cause)

/**
 * Hands the outcome of an inner promise on to the outer promise of a flattening step.
 */
internal class ThenFlattenListener<T>(private val promise: Promise<T>) : (Completed<T>) -> Unit {
  override fun invoke(completed: Completed<T>) {
    promise.state.getAndSet(completed).complete(completed)
  }
}
