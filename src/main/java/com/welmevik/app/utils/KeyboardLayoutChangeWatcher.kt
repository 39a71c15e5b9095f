/*
 * Detects the on-screen keyboard by comparing the display height with the bottom of the window's
 * visible frame on every global layout pass. It remembers the last large gap for each orientation
 * in shared preferences. onActivityViewCreated must run after the activity has set its content,
 * since it reads the first child of the content container. After that, each layout pass saves a
 * new height when the gap passes the threshold. It then reports visibility and the stored height
 * for the current rotation to the listener.
 */
package com.welmevik.app.utils

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Rect
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.welmevik.app.UIPrefs

/**
 * Tracking all keyboard and attachment panel height changes.
 */
class KeyboardLayoutChangeWatcher(private val listeningActivity: Activity) {
	var layoutChangedListener: OnLayoutChangedListener? = null
	private val preference: SharedPreferences = UIPrefs[listeningActivity]
	private var activityContentView: View? = null

	fun onActivityViewCreated() {
		val contentViewId = listeningActivity.findViewById<View>(android.R.id.content)
		val contentViewGroup = contentViewId as ViewGroup
		activityContentView = contentViewGroup.getChildAt(0)
		activityContentView!!.viewTreeObserver.addOnGlobalLayoutListener(
			object : ViewTreeObserver.OnGlobalLayoutListener {
				internal val r = Rect()
				override fun onGlobalLayout() {
					activityContentView!!.getWindowVisibleDisplayFrame(r)

					val wm = listeningActivity.windowManager
					val display = wm.defaultDisplay
					val rotation = display.rotation
					val screenHeight = display.height
					// Example: a display height of 1920 and a visible frame bottom of 1100 give
					// 820 px, which is above 100, so it is saved and counts as visible. A gap of
					// 60 px counts as hidden and saves nothing.
					val keyboardHeight = screenHeight - r.bottom
					var isKeyboardVisible = false
					if (keyboardHeight > SMALLEST_KEYBOARD_HEIGHT_PX) {
						isKeyboardVisible = true
						saveKeyboardHeight(keyboardHeight, rotation)
					}
					// The height is read back from preferences, so while hidden it is the last
					// height saved for this orientation, or -1 if none was saved yet.
					layoutChangedListener?.onLayoutChanged(
						isKeyboardVisible, getKeyboardHeightPx(rotation))
				}
			})
	}

	/**
	 * @param rotation for example, Surface.ROTATION_180
	 * @see android.view.Surface.ROTATION_0
	 */
	fun getLastKnownKeyboardHeightPx(rotation: Int): Int {
		return getKeyboardHeightPx(rotation)
	}

	private fun saveKeyboardHeight(keyboardHeightPx: Int, rotation: Int) {
		val key = getHeightPrefKey(rotation)
		preference.edit().putInt(key, keyboardHeightPx).apply()
	}

	/**
	 * @param rotation for example, Surface.ROTATION_180
	 * @see android.view.Surface.ROTATION_0
	 */
	private fun getKeyboardHeightPx(rotation: Int): Int {
		val key = getHeightPrefKey(rotation)
		return preference.getInt(key, ANY_VALUE)
	}

	companion object {
		private const val ANY_VALUE = -1
		val SMALLEST_KEYBOARD_HEIGHT_PX = 100
		private fun getHeightPrefKey(rotation: Int): String {
			val key: String
			// ROTATION_90 and ROTATION_270 share the landscape key; every other value, including
			// ROTATION_0 and ROTATION_180, uses the portrait key.
			key = if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
				"ATTACH_PANEL_HEIGHT_LAND_KEY"
			} else {
				"ATTACH_PANEL_HEIGHT_PORT_KEY"
			}
			return key
		}
	}
}
