/*
 * Makes the fading displayer show each bitmap as a RoundedDrawable with the given corner radius.
 */
package com.welmevik.app.ui.media

import android.graphics.Bitmap
import com.welmevik.app.ui.uil.FadeToFrontBitmapDisplayer

class AnimatedRoundedDisplayer(private val radius: Float) : FadeToFrontBitmapDisplayer() {
    override fun toDrawable(bitmap: Bitmap) = RoundedDrawable(bitmap, radius)
}
