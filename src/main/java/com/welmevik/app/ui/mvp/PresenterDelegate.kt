/*
 * Single-presenter form of the same lifecycle: onCreate restores the presenter from a ValueBinder
 * in the saved Bundle under name, or creates and onCreates it. onResume starts it once,
 * onSaveInstanceState stores and stops it, and finishing destroys it either on stop or in
 * onDestroy. Its created marks live in this companion's own map, apart from
 * MultiPresenterDelegate's.
 */
package com.welmevik.app.ui.mvp

import android.os.Bundle
import androidx.core.app.BundleCompat
import com.welmevik.utils.ValueBinder
import java.util.WeakHashMap

class PresenterDelegate<V : MVPView, P : Presenter<V>>(
  private val name: String,
  private val creator: () -> P
) {
  private var isStarted = false

  /**
   * Reading it before onCreate throws UninitializedPropertyAccessException.
   */
  lateinit var presenter: P
    private set

  @Suppress("UNCHECKED_CAST")
  fun onCreate(savedInstanceState: Bundle?) {
    // Reuse the presenter kept in the saved state, otherwise create a new one
    presenter =
      ((if (savedInstanceState != null) BundleCompat.getBinder(savedInstanceState, name) else null)
        .let { if (it is ValueBinder<out Any?>) it.value else null }
        ?: creator().also {
          it.onCreate()
          presenterInfo[it] = true
        }) as
        P
  }

  fun onSaveInstanceState(outState: Bundle, isFinishing: Boolean) {
    BundleCompat.putBinder(outState, name, ValueBinder(presenter))

    onStop(isFinishing)
  }

  fun onResume(view: V) {
    if (isStarted)
      return

    presenter.onStart(view)

    isStarted = true
  }

  fun onStop(isFinishing: Boolean) {
    if (!isStarted)
      return

    isStarted = false

    presenter.onStop()

    // Clearing the mark first keeps onDestroy(true) from destroying the presenter a second time.
    if (isFinishing) {
      presenterInfo.remove(presenter)
      presenter.onDestroy()
    }
  }

  fun onDestroy(isFinishing: Boolean) {
    if (isFinishing) {
      // Only presenters created through this class and not yet destroyed are still marked; absent
      // keys read as false.
      if (presenterInfo[presenter] ?: false) {
        presenterInfo.remove(presenter)
        presenter.onDestroy()
      }
    }
  }

  companion object {
    private val presenterInfo = WeakHashMap<Presenter<out MVPView>, Boolean>()

    /**
     * Uses P's class name as the Bundle key.
     */
    inline fun <V : MVPView, reified P : Presenter<V>> create(
      noinline creator: () -> P
    ) =
      PresenterDelegate<V, P>(P::class.java.name, creator)
  }
}
