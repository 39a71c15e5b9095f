package com.welmevik.utils

import android.content.Context
import android.util.DisplayMetrics

/**
 * Truncates toward zero: 1.5 at density 1.0 gives 1px.
 */
inline fun Float.toPix(dm: DisplayMetrics): Int = (this * dm.density).toInt()

inline fun Float.toPix(context: Context): Int = this.toPix(context.resources.displayMetrics)

/**
 * Return dimension resource in pixels corresponding to the given resource id.
 */
inline fun Context.dimenInPx(resId: Int): Int = resources.getDimensionPixelSize(resId)

/**
 * Return dimension in pixels
 */
inline fun Float.toPix(density: Float) = (this * density).toInt()
