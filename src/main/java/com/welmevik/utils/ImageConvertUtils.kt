package com.welmevik.utils

import android.content.Context
import android.graphics.Bitmap
import com.welmevik.app.ui.media.provider.FilesContentProvider
import java.io.File
import java.io.FileOutputStream

object ImageConvertUtils {
    /**
     * Writes the bitmap as a JPEG file under the app's pictures directory and returns its file
     * URI. The bitmap is recycled whether or not the write succeeds.
     */
    @JvmStatic
    fun saveAndRecycle(context: Context, bitmap: Bitmap): String {
        try {
            val uri = FilesContentProvider.generateDstUri(context, null, "image/jpeg")
            val file = File(uri.path!!)
            file.parentFile?.mkdirs()
            try {
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            } catch (e: Exception) {
                file.delete()
                throw e
            }
            return uri.toString()
        } finally {
            bitmap.recycle()
        }
    }
}
