/*
 * Kotlin helpers for Guava's Closer that run a block and then close everything registered,
 * including bitmaps.
 */
package com.welmevik.utils

import android.graphics.Bitmap
import com.google.common.io.Closer
import java.io.Closeable

public inline fun <T> Closer.auto(crossinline body: (Closer) -> T) = try {
    body(this)
} catch (e: Throwable) {
    throw this.rethrow(e)
} finally {
    close()
}

public inline fun Closer.register(bitmap: Bitmap) = bitmap.apply { register(RecycleBitmapClosable(bitmap) as Closeable) }
