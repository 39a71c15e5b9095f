/*
 * Lifecycle a presenter receives: created, started with a view, stopped, destroyed.
 */
package com.welmevik.app.ui.mvp

interface Presenter<V : MVPView> {
  fun onCreate()
  fun onDestroy()
  fun onStart(view: V)
  fun onStop()
}
