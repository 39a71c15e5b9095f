/*
 * Keeps only the digits: "+1 (23) 4-5" gives "12345".
 */
package com.welmevik.app.utils

import java.util.regex.Pattern

object StringUtils {
    private val NOT_NUMBERS_PATTERN = Pattern.compile("[^\\d]")

    fun removeNonDigits(src: CharSequence): String {
        return NOT_NUMBERS_PATTERN.matcher(src).replaceAll("")
    }
}
