/*
 * Checks call order with Assert before each BasePresenter step: create only when neither created
 * nor started, start only when created and not started, stop only when started, destroy only when
 * created and stopped.
 */
package com.welmevik.app.ui.mvp

import com.welmevik.app.utils.Assert

abstract class DebugPresenter<V : MVPView> : BasePresenter<V>() {
  override fun onCreate() {
    Assert.isFalse(isCreated)
    Assert.isFalse(isStarted)

    super.onCreate()
  }

  override fun onDestroy() {
    Assert.isTrue(isCreated)
    Assert.isFalse(isStarted)

    super.onDestroy()
  }

  override fun onStart(view: V) {
    Assert.isTrue(isCreated)
    Assert.isFalse(isStarted)

    super.onStart(view)
  }

  override fun onStop() {
    Assert.isTrue(isCreated)
    Assert.isTrue(isStarted)

    super.onStop()
  }
}
