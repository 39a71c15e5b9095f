package com.welmevik.app.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object SoftKeyboardUtils {
    /**
     * Long enough for a view that has just been shown or attached to take the focus first.
     */
    private const val SHOW_DELAY_MILLIS = 200L

    /**
     * Hides the keyboard of the window the view is in.
     */
    @JvmStatic
    fun hideSoftKeyboard(view: View) {
        inputMethodManager(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Hides the keyboard of the activity's window, whichever view has the focus.
     */
    @JvmStatic
    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        hideSoftKeyboard(view)
    }

    /**
     * Focuses the view and shows the keyboard for it.
     */
    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        inputMethodManager(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Like showKeyboard, posted to the view so it runs once the view is laid out and attached.
     */
    @JvmStatic
    fun showKeyboardDelayed(view: View) {
        view.postDelayed({ showKeyboard(view) }, SHOW_DELAY_MILLIS)
    }

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
