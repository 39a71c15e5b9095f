/*
 * A focusable popup that closes on outside touches. It is placed just below an anchor view, with
 * its right edge lined up with the anchor's right edge.
 */
package com.welmevik.app.ui.chat.hidden

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

open class BasePopup(context: Context, layoutId: Int, width : Int, height : Int) :
        PopupWindow(LayoutInflater.from(context).inflate(layoutId, null), width, height, false) {
    init {
        isTouchable = true
        isOutsideTouchable = true
        isFocusable = true
        // A background drawable is needed for outside touches to dismiss the popup on older
        // Android versions.
        setBackgroundDrawable(BitmapDrawable())
    }

    fun show(anchorView: View) {
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        // Example: an anchor at x=500 that is 100 wide, with a popup 300 wide, gives x=300, so
        // both right edges sit at 600.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - width + anchorView.width, location[1] + anchorView.height)
    }
}
