package com.eltebex.promise

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation

/**
 * The result of work that may not be done yet. A step added with then or thenFlatten gets the
 * Completed outcome, as receiver and as argument, once this promise completes: on the executor it
 * is handed, or without one on the thread that completes this promise (at once if it already has).
 * A step's value, or the exception it throws, completes the promise that then returns.
 */
class Promise<out T> internal constructor(initial: State<T>) {
  internal val state = AtomicReference<State<@UnsafeVariance T>>(initial)

  val isPending: Boolean
    get() = state.get() is Pending

  /**
   * The value of a succeeded promise; throws the exception of a failed one, and
   * IllegalStateException while pending.
   */
  val result: T
    get() = (state.get() as? Completed<T> ?: throw IllegalStateException("Promise is pending")).result

  fun <R> then(body: Completed<T>.(Completed<T>) -> R): Promise<R> =
    register { it.immediateThen { completed -> body(completed, completed) } }

  fun <R> then(executor: Executor, body: Completed<T>.(Completed<T>) -> R): Promise<R> {
    val promise = Promise<R>(Pending())
    register { it.then(promise, { completed -> body(completed, completed) }, executor) }
    return promise
  }

  /**
   * Takes a callback object, such as a class implementing (Completed) -> Unit; a lambda goes to
   * the then above.
   */
  @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
  @kotlin.internal.LowPriorityInOverloadResolution
  fun then(listener: (Completed<T>) -> Unit): Promise<Unit> = then { listener(it) }

  @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
  @kotlin.internal.LowPriorityInOverloadResolution
  fun then(executor: Executor, listener: (Completed<T>) -> Unit): Promise<Unit> = then(executor) { listener(it) }

  /**
   * Like then, for a step that returns a promise: the returned promise completes as that one does.
   */
  fun <R> thenFlatten(body: Completed<T>.(Completed<T>) -> Promise<R>): Promise<R> {
    val promise = Promise<R>(Pending())
    register { it.immediateAfter(promise) { completed -> body(completed, completed) } }
    return promise
  }

  fun <R> thenFlatten(executor: Executor, body: Completed<T>.(Completed<T>) -> Promise<R>): Promise<R> {
    val promise = Promise<R>(Pending())
    register { it.after(promise, { completed -> body(completed, completed) }, executor) }
    return promise
  }

  internal fun thenContinuation(continuation: Continuation<T>) {
    register { it.thenContinuation(continuation) }
  }

  internal fun thenContinuation(continuation: Continuation<T>, executor: Executor) {
    register { it.thenContinuation(continuation, executor) }
  }

  /**
   * Registers on the current state. A Pending is only used while it is still this promise's
   * state, checked under its lock: completing swaps the state before the Pending takes its
   * callbacks under that lock, so no callback is added after they were taken.
   */
  private inline fun <X> register(action: (State<T>) -> X): X {
    while (true) {
      val current = state.get()
      if (current !is Pending) return action(current)
      synchronized(current) {
        if (state.get() === current) return action(current)
      }
    }
  }

  companion object {
    /**
     * Receives the failure of a promise that completes with no step registered on it.
     */
    @Volatile
    var unhandledErrorListener: ((Exception) -> Unit)? = null

    fun <T> create(): Completion<T> = Completion(Promise(Pending()))

    fun <T> succeeded(value: T): Promise<T> = Promise(Succeeded(value))

    fun <T> failed(exception: Exception): Promise<T> = Promise<T>(Failed(exception))

    /**
     * Runs body on executor.
     */
    fun <T> call(executor: Executor, body: () -> T): Promise<T> = succeeded(Unit).then(executor) { body() }

    /**
     * Runs body at once, on the calling thread.
     */
    fun <T> callFlatten(body: () -> Promise<T>): Promise<T> = succeeded(Unit).thenFlatten { body() }

    fun <T> callFlatten(executor: Executor, body: () -> Promise<T>): Promise<T> =
      succeeded(Unit).thenFlatten(executor) { body() }

    /**
     * Succeeds with the given promises once all of them have completed, failed ones included:
     * reading each one's result gives its value or throws its failure.
     */
    fun <T> whenAll(promises: Collection<Promise<out T>>): Promise<List<Promise<out T>>> {
      val list = promises.toList()
      val completion = create<List<Promise<out T>>>()
      val left = AtomicInteger(list.size)
      if (list.isEmpty()) completion.setResult(list)
      for (promise in list) {
        promise.then { if (left.decrementAndGet() == 0) completion.setResult(list) }
      }
      return completion.promise
    }

    fun whenAll(vararg promises: Promise<*>): Promise<List<Promise<*>>> = whenAll(promises.asList())
  }
}
