/*
 * Drives the lifecycle of several presenters for one screen, each keyed by a name in the saved
 * Bundle. register restores a presenter from a ValueBinder in the saved state or creates and
 * onCreates a new one. onResume starts them all with one view, onSaveInstanceState stores and
 * stops them, and onStop or onDestroy with isFinishing destroys them. A created mark shared by all
 * instances keeps each presenter from being destroyed twice.
 */
package com.welmevik.app.ui.mvp

import android.os.Bundle
import androidx.core.app.BundleCompat
import com.welmevik.utils.ValueBinder
import java.util.WeakHashMap

class MultiPresenterDelegate {
  private var isStarted = false

  private val presenters = ArrayList<Pair<String, Presenter<MVPView>>>()

  companion object {
    // Shared by every delegate instance; weak keys let presenters with no other references drop
    // out, and an absent key means not created.
    private val presenterInfo = WeakHashMap<Presenter<out MVPView>, Boolean>()

    private fun isPresenterCreated(presenter: Presenter<out MVPView>) = presenterInfo[presenter]
      ?: false

    private fun setPresenterCreated(presenter: Presenter<out MVPView>, isCreated: Boolean) {
      if (isCreated)
        presenterInfo[presenter] = true
      else
        presenterInfo.remove(presenter)
    }
  }

  /**
   * Uses the presenter class name as the Bundle key, so two presenters of one class registered
   * this way share a key and both restore the last one saved.
   */
  inline fun <V : MVPView, reified P : Presenter<V>> register(
    savedInstanceState: Bundle?,
    noinline creator: () -> P
  ) = register(savedInstanceState, P::class.java.name, creator)

  /**
   * A restored presenter skips onCreate and keeps its created mark; the cast is unchecked, so
   * whatever is stored under name is assumed to be a P.
   */
  @Suppress("UNCHECKED_CAST")
  fun <V : MVPView, P : Presenter<V>> register(
    savedInstanceState: Bundle?,
    name: String,
    creator: () -> P
  ): P {
    // Reuse the presenter kept in the saved state, otherwise create a new one
    val presenter =
      ((if (savedInstanceState != null) BundleCompat.getBinder(savedInstanceState, name) else null)
        .let { if (it is ValueBinder<out Any?>) it.value else null }
        ?: creator().also {
          it.onCreate()

          setPresenterCreated(it, true)
        }) as
        P

    // Registration order is the order used for starting, stopping and destroying.
    presenters.add(name to (presenter as Presenter<MVPView>))

    return presenter
  }

  /**
   * Stores every presenter before stopping, so saving with isFinishing true also destroys them.
   */
  fun onSaveInstanceState(outState: Bundle, isFinishing: Boolean) {
    presenters.forEach {
      BundleCompat.putBinder(outState, it.first, ValueBinder(it.second))
    }

    onStop(isFinishing)
  }

  /**
   * The guard makes repeated resumes without a stop start each presenter only once.
   */
  fun onResume(view: MVPView) {
    if (isStarted)
      return

    presenters.forEach {
      it.second.onStart(view)
    }

    isStarted = true
  }

  fun onStop(isFinishing: Boolean) {
    if (!isStarted)
      return

    isStarted = false

    // Each mark is cleared before onDestroy so a later onDestroy(true) skips it; if the presenters
    // were never started, this method returned early and onDestroy(true) does the destroying
    // instead.
    if (isFinishing) {
      presenters.forEach {
        it.second.apply {
          setPresenterCreated(this, false)
          onStop()
          onDestroy()
        }
      }
    } else {
      presenters.forEach {
        it.second.onStop()
      }
    }
  }

  fun onDestroy(isFinishing: Boolean) {
    if (isFinishing) {
      presenters.forEach {
        // Example: resumed, then saved with finishing true, leaves no marks, so nothing runs here;
        // created but never resumed keeps the mark, so onDestroy runs here.
        if (isPresenterCreated(it.second)) {
          it.second.apply {
            setPresenterCreated(this, false)
            onDestroy()
          }
        }
      }
    }
  }
}
