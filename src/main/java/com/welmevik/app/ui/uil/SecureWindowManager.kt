/*
 * Wraps a WindowManager and forwards every call to it. While isSecure is true, it adds FLAG_SECURE
 * to window layout params on add and update.
 */
package com.welmevik.app.ui.uil

import android.graphics.Region
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

class SecureWindowManager(private val wm: WindowManager) : WindowManager {

  /**
   * Read on each addView and updateViewLayout call; windows already added keep their flags until
   * they are updated.
   */
  var isSecure = false

  override fun getDefaultDisplay(): Display = wm.defaultDisplay

  override fun removeViewImmediate(view: View) = wm.removeViewImmediate(view)

  override fun addView(view: View, params: ViewGroup.LayoutParams) {
    val newParams = if (isSecure) params.makeSecure() else params
    wm.addView(view, newParams)
  }

  override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
    val newParams = if (isSecure) params.makeSecure() else params
    wm.updateViewLayout(view, newParams)
  }

  override fun removeView(view: View) = wm.removeView(view)

  override fun requestAppKeyboardShortcuts(receiver: WindowManager.KeyboardShortcutsReceiver, deviceId: Int) =
    wm.requestAppKeyboardShortcuts(receiver, deviceId)

  override fun getCurrentImeTouchRegion(): Region = wm.currentImeTouchRegion

  /**
   * Sets the flag on the caller's own params object rather than on a copy. Params that are not
   * WindowManager.LayoutParams pass through unchanged.
   */
  private fun ViewGroup.LayoutParams.makeSecure(): ViewGroup.LayoutParams {
    (this as? WindowManager.LayoutParams)?.let { it.flags = it.flags or WindowManager.LayoutParams.FLAG_SECURE }
    return this
  }
}
