/*
 * Keeps created and started flags for subclasses and passes each start's view, and each stop, on
 * to its ViewState; isInStart reads back from that same ViewState.
 */
package com.welmevik.app.ui.mvp

abstract class BasePresenter<V : MVPView> : Presenter<V> {
  protected var isCreated = false
  protected var isStarted = false

  val viewState = ViewState<V>()

  val isInStart: Boolean
    get() = viewState.isInStart

  override fun onCreate() {
    isCreated = true
  }

  override fun onDestroy() {
    isCreated = false
  }

  override fun onStart(view: V) {
    isStarted = true
    viewState.onStart(view)
  }

  override fun onStop() {
    isStarted = false
    viewState.onStop()
  }
}
