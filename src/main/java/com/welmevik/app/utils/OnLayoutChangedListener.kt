package com.welmevik.app.utils

/**
 * This is called on every global layout pass, not only when keyboard visibility changes.
 */
interface OnLayoutChangedListener {
    /**
     * The keyboard is considered to be visible if its height is greater than SMALLEST_KEYBOARD_HEIGHT_PX
     *
     * @param isKeyboardVisible:    If true, the keyboard is open.
     * @param keyboardHeightPx:     the last known height of the keyboard rounded to px.
     * If keyboard and attach area is closed, the height will be not 0 px.
     * It will be the last known keyboard height or ANY_VALUE if was not opened yet.
     */
    fun onLayoutChanged(isKeyboardVisible: Boolean, keyboardHeightPx: Int)
}
