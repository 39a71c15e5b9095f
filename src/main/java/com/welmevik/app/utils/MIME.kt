/*
 * Holds common MIME type strings and maps a file name's extension to a type through the platform
 * MimeTypeMap, falling back to BYTES.
 */
package com.welmevik.app.utils

import android.webkit.MimeTypeMap

object MIME {

    const val ANDROID_APK = "application/vnd.android.package-archive"

    const val AUDIO_MP4 = "audio/mp4"

    const val BYTES = "application/octet-stream"

    const val ENCRYPTED = "application/encrypted"

    const val IMAGE_JPEG: String = "image/jpeg"

    const val IMAGE_PNG: String = "image/png"

    const val IMAGE_WILD: String = "image/*"

    const val MAP = "text/directory"

    const val TEXT = "text/plain"

    const val TEXT_VCARD = "text/x-vcard"

    const val VCARD: String = "text/directory;profile=vCard"

    const val VIDEO_MP4 = "video/mp4"

    const val VIDEO_WILD = "video/*"

    const val WILD = "*/*"

    fun mimeTypeFromFileName(fileName: String): String {
        val extPos = fileName.lastIndexOf('.')
        // This needs a dot with at least one character after it. "a.tar.gz" yields "gz", while
        // "archive." or a name without a dot goes straight to BYTES, as does an extension the map
        // does not know.
        if (extPos >= 0 && extPos + 1 < fileName.length) {
            val ext = fileName.substring(extPos + 1)
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            if (mime != null) {
                return mime
            }
        }
        return BYTES
    }
}
