/*
 * Shortens long file names for display and formats a byte count as megabytes, rounded up to
 * hundredths.
 */
package com.welmevik.app.utils

import java.util.Locale

object FileInfoUtils {
    fun toShortFileName(fileName : String): String {
        var s = fileName
        // For example, "abcdefghijkl" (12 characters) becomes "abcde…hijkl", and names of 11 or
        // fewer characters pass through unchanged.
        if (fileName.length > 11) {
            val start = fileName.substring(0, 5)
            val end = fileName.substring(fileName.length - 5, fileName.length)
            s = "$start…$end"
        }
        return s
    }

    fun getReadableFileSize(duration: Long): String {
        // Dividing by 2^20/100 and then ceiling gives hundredths of a MiB rounded up. So 1048576
        // gives 1.00, and 1 byte gives 0.01.
        val fileSize = Math.ceil((1.0 * duration) / ((1 shl 20) / 100.0)) / 100.0
        return String.format(Locale.US, "%.2f Mb", fileSize)
    }
}
