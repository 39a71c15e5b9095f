package com.welmevik.utils

import android.graphics.Bitmap
import java.io.Closeable

/**
 * Recycles the bitmap when closed, so a Closer can free it with the streams it closes.
 */
class RecycleBitmapClosable(private val bitmap: Bitmap) : Closeable {
    override fun close() {
        bitmap.recycle()
    }
}
