package com.eltebex.promise

/**
 * The side of a promise that completes it: setResult or setError, once.
 */
class Completion<T> internal constructor(val promise: Promise<T>) {
  fun setResult(result: T) {
    complete(Succeeded(result))
  }

  fun setError(exception: Exception) {
    complete(Failed(exception))
  }

  private fun complete(completed: Completed<T>) {
    while (true) {
      val current = promise.state.get()
      if (current !is Pending) throw IllegalStateException("Promise is already completed")
      if (promise.state.compareAndSet(current, completed)) {
        current.complete(completed)
        return
      }
    }
  }
}

/**
 * Completes completion as this promise completes, with its value or its failure.
 */
fun <T> Promise<out T>.thenComplete(completion: Completion<in T>) {
  then { if (this is Failed) completion.setError(exception) else completion.setResult(result) }
}

// Same JVM signature as the extension above, hence the other JVM name.
@JvmName("thenCompleteOf")
fun <T> thenComplete(promise: Promise<out T>, completion: Completion<in T>) {
  promise.thenComplete(completion)
}
