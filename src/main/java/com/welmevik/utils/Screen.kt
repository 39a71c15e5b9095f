/*
 * Measures system bar heights in pixels. The soft navigation bar is the gap between the display's
 * real and usable heights, and the status bar comes from the platform dimension resource.
 */
package com.welmevik.utils

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics

private fun Activity.getSoftButtonsBarHeight(): Int {
    // getRealMetrics is only available with API 17 and +
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        val metrics = DisplayMetrics()
        val defaultDisplay = windowManager.defaultDisplay
        defaultDisplay.getMetrics(metrics)
        val usableHeight = metrics.heightPixels
        defaultDisplay.getRealMetrics(metrics)
        val realHeight = metrics.heightPixels
        // For example, a real height of 1920 and a usable height of 1794 give 126. A gap of zero
        // or less gives 0.
        return if (realHeight > usableHeight)
            realHeight - usableHeight
        else
            0
    }
    return 0
}

fun getStatusBarHeight(res: Resources): Int {
    val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) res.getDimensionPixelSize(resourceId) else 0
}
