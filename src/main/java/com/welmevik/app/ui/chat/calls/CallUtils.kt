/*
 * Sets an event icon's image, then sets its activated and enabled states according to which color
 * resource id is passed.
 */
package com.welmevik.app.ui.chat.calls

import android.widget.ImageView
import com.welmevik.R

object CallUtils {
    fun setupEventIcon(icon: ImageView, iconId: Int, color: Int) {
        icon.setImageResource(iconId)
        // color is compared with resource ids, not color values. call_accent makes the icon
        // activated and enabled, call_gray makes it neither, and call_normal makes it enabled
        // only. Any other id leaves both states as they were.
        when (color) {
            R.color.call_accent -> {
                icon.isActivated = true
                icon.isEnabled = true
            }
            R.color.call_gray -> {
                icon.isActivated = false
                icon.isEnabled = false
            }
            R.color.call_normal -> {
                icon.isActivated = false
                icon.isEnabled = true
            }
        }
    }
}
