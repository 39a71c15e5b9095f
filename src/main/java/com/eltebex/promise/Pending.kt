/*
 * Holds a promise's state while it has no result yet. Each registration method pushes a callback
 * onto a synchronized stack, and complete detaches that stack, reverses it and runs each callback
 * with the final result. Callbacks either run on the completing thread or pass their work to an
 * executor. Chained forms finish a target promise by swapping its state with getAndSet and
 * completing the state that was replaced. Exceptions and OutOfMemoryError thrown inside a callback
 * become failures instead of reaching the completer.
 */
package com.eltebex.promise

import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class Pending<T> : State<T>() {
  /**
   * Singly linked stack of callbacks. Each registration pushes onto the front; complete reverses
   * the stack, so callbacks run in registration order.
   */
  private class Node<T>(val next: Node<T>?, val body: (Completed<out T>) -> Unit)

  /**
   * Top of the stack; null before any registration and again once complete has detached it.
   */
  private var continuations: Node<T>? = null

  @Synchronized override fun thenContinuation(continuation: Continuation<T>) {
    continuations = Node(continuations) {
      try {
        continuation.resume(it.result)
      } catch (oom: OutOfMemoryError) {
        // The OutOfMemoryError is wrapped in InterceptedOOMException so that the continuation
        // receives it as an exception like any other failure.
        continuation.resumeWithException(InterceptedOOMException(oom))
      } catch (e: Exception) {
        continuation.resumeWithException(e)
      }
    }
  }

  @Synchronized override fun thenContinuation(continuation: Continuation<T>, executor: Executor) {
    continuations = Node(continuations) {
      // Only the resumption is posted to the executor; the stacked callback itself returns at once
      // on the completing thread.
      executor.execute {
        try {
          continuation.resume(it.result)
        } catch (oom: OutOfMemoryError) {
          continuation.resumeWithException(InterceptedOOMException(oom))
        } catch (e: Exception) {
          continuation.resumeWithException(e)
        }
      }
    }
  }

  @Synchronized override fun <Result> then(promise: Promise<Result>, continuation: (Completed<T>) -> Result, executor: Executor) {
    continuations = Node(continuations) {
      executor.execute {
        val result = try {
          Succeeded(continuation(it))
        } catch (oom: OutOfMemoryError) {
          Failed(InterceptedOOMException(oom))
        } catch (e: Exception) {
          Failed(e)
        }
        // getAndSet installs the result and completes the state it replaced, so callbacks already
        // waiting on the target promise run with this result.
        promise.state.getAndSet(result).complete(result)
      }
    }
  }

  @Synchronized override fun <Result> immediateThen(continuation: (Completed<T>) -> Result): Promise<Result> {
    // Unlike then, the target promise is created here, and the continuation runs synchronously on
    // the completing thread.
    val promise = Promise<Result>(Pending())
    continuations = Node(continuations) {
      val result = try {
        Succeeded(continuation(it))
      } catch (oom: OutOfMemoryError) {
        Failed(InterceptedOOMException(oom))
      } catch (e: Exception) {
        Failed(e)
      }
      promise.state.getAndSet(result).complete(result)
    }
    return promise
  }

  @Synchronized override fun <Result> after(promise: Promise<Result>, continuation: (Completed<T>) -> Promise<Result>, executor: Executor) {
    continuations = Node(continuations) {
      executor.execute {
        try {
          // The continuation yields a further promise; ThenFlattenListener passes that promise's
          // eventual outcome into promise.
          continuation(it).then(ThenFlattenListener(promise))
        } catch (oom: OutOfMemoryError) {
          val failed = Failed(InterceptedOOMException(oom))
          promise.state.getAndSet(failed).complete(failed)
        } catch (e: Exception) {
          val failed = Failed(e)
          promise.state.getAndSet(failed).complete(failed)
        }
      }
    }
  }

  @Synchronized override fun <Result> immediateAfter(promise: Promise<Result>, continuation: (Completed<T>) -> Promise<Result>) {
    continuations = Node(continuations) {
      try {
        continuation(it).then(ThenFlattenListener(promise))
      } catch (oom: OutOfMemoryError) {
        val failed = Failed(InterceptedOOMException(oom))
        promise.state.getAndSet(failed).complete(failed)
      } catch (e: Exception) {
        val failed = Failed(e)
        promise.state.getAndSet(failed).complete(failed)
      }
    }
  }

  override fun complete(newState: Completed<*>) {
    // Detaching under the lock and running outside it means callbacks do not execute while this
    // monitor is held.
    val continuations = synchronized(this) {
      continuations.also { this.continuations = null }
    }
    if (continuations == null) {
      // A failure nobody listens to goes to the global listener, if any
      if (newState is Failed) Promise.unhandledErrorListener?.invoke(newState.exception)
    } else {
      var continuation: Node<T>? = null
      var node = continuations
      // Copying node by node reverses the order: registrations A then B are stored as B, A and
      // replayed as A, B.
      while (node != null) {
        continuation = Node(continuation, node.body)
        node = node.next
      }
      @Suppress("UNCHECKED_CAST")
      while (continuation != null) {
        continuation.body(newState as Completed<T>)
        continuation = continuation.next
      }
    }
  }
}
