/*
 * Blurs each decoded bitmap into a new opaque bitmap with the RenderScript blur intrinsic at
 * radius 5, leaving the input untouched. Each instance owns its RenderScript context and
 * intrinsic. A lock shared by all instances lets only one blur run at a time. Callers read
 * IS_BLUR_DISABLED before constructing one.
 */
package com.welmevik.app.ui.uil

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.nostra13.universalimageloader.core.process.BitmapProcessor

class BlurBitmapProcessor(context: Context) : BitmapProcessor {
    companion object {
        // Serializes blur work across all instances.
        private val PROCESSING_LOCK = Any()
        /**
         * True below API 19, or below API 23 on the shieldtablet device; && binds tighter than ||.
         */
        val IS_BLUR_DISABLED = Build.VERSION.SDK_INT < 19
                || Build.VERSION.SDK_INT < 23 && Build.DEVICE == "shieldtablet"
    }

    private val rs = RenderScript.create(context)
    private val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

    override fun process(loadedImage: Bitmap): Bitmap  = synchronized(PROCESSING_LOCK) {
        val output = Bitmap.createBitmap(
            loadedImage.width, loadedImage.height,
            Bitmap.Config.ARGB_8888
        )
        // ARGB_8888 matches the U8_4 element the blur intrinsic uses. Marking the output opaque lets it draw
        // without blending.
        output.setHasAlpha(false)
        val tmpIn = Allocation.createFromBitmap(rs, loadedImage)
        val tmpOut = Allocation.createFromBitmap(rs, output)

        // The intrinsic accepts radii above 0 and up to 25.
        theIntrinsic.setRadius(5f)
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.forEach(tmpOut)
        tmpOut.copyTo(output)

        // Both allocations are freed on every call, so nothing native outlives one blur.
        tmpIn.destroy()
        tmpOut.destroy()
        output
    }
}
