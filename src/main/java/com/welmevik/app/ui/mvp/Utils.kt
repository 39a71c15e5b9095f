/*
 * Helpers for keeping presenters in a Bundle and for continuing a Promise with the view.
 * restorePresenter reads a ValueBinder by name or calls creator, and putPresenter writes one.
 * thenView and thenViewFlatten, from the promise's then callback on Executors.UI, post to a
 * ViewState and run a body with the Completed value as receiver and the posted view as argument.
 */
package com.welmevik.app.ui.mvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.BundleCompat
import androidx.fragment.app.Fragment
import com.welmevik.app.Executors
import com.welmevik.utils.ValueBinder
import com.eltebex.promise.Completed
import com.eltebex.promise.Promise
import com.eltebex.promise.thenComplete

/**
 * Unlike the delegates, it neither calls onCreate nor marks the presenter created; the unchecked
 * cast assumes the stored value is a T.
 */
@Suppress("UNCHECKED_CAST")
inline fun <T> AppCompatActivity.restorePresenter(
  savedInstanceState: Bundle?,
  name: String,
  creator: () -> T
) =
  ((if (savedInstanceState != null) BundleCompat.getBinder(savedInstanceState, name) else null)
    .let { if (it is ValueBinder<out Any?>) it.value else null }
    ?: creator()) as
    T

@Suppress("UNCHECKED_CAST")
inline fun <T> Fragment.restorePresenter(savedInstanceState: Bundle?, name: String, creator: () -> T) =
  ((if (savedInstanceState != null) BundleCompat.getBinder(savedInstanceState, name) else null)
    .let { if (it is ValueBinder<out Any?>) it.value else null }
    ?: creator()) as
    T

fun <P> Bundle.putPresenter(name: String, presenter: P) {
  BundleCompat.putBinder(this, name, ValueBinder(presenter))
}

/**
 * Returns a new promise that body's result settles, as does any Exception body throws; a Throwable
 * that is not an Exception escapes the catch and leaves it unsettled.
 */
fun <T, R, V : MVPView> Promise<T>.thenView(
  viewState: ViewState<V>,
  body: Completed<T>.(V) -> R
): Promise<R> {
  val completion = Promise.create<R>()
  then(Executors.UI) {
    viewState.post {
      try {
        completion.setResult(body(this, it))
      } catch (e: Exception) {
        completion.setError(e)
      }
    }
  }
  return completion.promise
}

/**
 * Same path as thenView, but the promise body returns is passed to thenComplete with completion
 * rather than used as the result.
 */
fun <T, R, V : MVPView> Promise<T>.thenViewFlatten(
  viewState: ViewState<V>,
  body: Completed<T>.(V) -> Promise<R>
): Promise<R> {
  val completion = Promise.create<R>()
  then(Executors.UI) {
    viewState.post {
      try {
        body(this, it).thenComplete(completion)
      } catch (e: Exception) {
        completion.setError(e)
      }
    }
  }
  return completion.promise
}
