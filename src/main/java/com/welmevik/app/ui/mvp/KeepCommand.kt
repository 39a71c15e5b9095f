/*
 * Commands compare equal by runtime class alone, so any two instances of one subclass count as the
 * same key.
 */
package com.welmevik.app.ui.mvp

abstract class KeepCommand<T : MVPView> : Function1<T, Unit> {
  override fun equals(other: Any?): Boolean {
    if (other == null)
      return false

    return other::class.java == this::class.java
  }

  override fun hashCode() = this::class.java.hashCode()
}
