/*
 * Provides byte array helpers: content equality, a bit-by-bit CRC-8, and upper- or lower-case hex
 * and Base64 text encoding.
 */
package com.welmevik.utils

import android.util.Base64
import java.util.Arrays

fun ByteArray.eq(other: ByteArray) = Arrays.equals(this, other)

fun ByteArray.neq(other: ByteArray) = !Arrays.equals(this, other)

/* Compute a byte-wide CRC value using the ATM polynomial
 *  x^8+x^2+x^1+1, aka 0x0107.
 */
fun crc8slow(bytes: ByteArray): Int {
    var remainder = 0
    val divisor = 0x107
    for (b in bytes) {
        // For a negative byte, the sign-extended bits above bit 15 only shift upward and are
        // masked off at the end, so they never reach the result.
        remainder = remainder xor (b.toInt() shl 8)
        for (i in 1..8) {
            // Shifting 0x107 left by 7 gives 0x8380, which clears bit 15 and XORs 0x07 into bits 8
            // to 15 before the shift. For example, [0x01] reaches 0x8000 after seven shifts, then
            // becomes 0x0380, then 0x0700, giving 7.
            remainder = if (remainder and 0x8000 != 0) remainder xor (divisor shl 7) else remainder
            remainder = remainder shl 1
        }
    }
    return (remainder ushr 8) and 255
}

private val HEX_CHARS_LOWER = "0123456789abcdef".toCharArray()
private val HEX_CHARS_UPPER = "0123456789ABCDEF".toCharArray()

fun ByteArray.toHex(): String {
    val result = CharArray(size * 2)
    var index = 0
    for (b in this) {
        val octet = b.toInt()
        // Masking before ushr keeps sign-extended bits of a negative byte out of the index: -1
        // gives indices 15 and 15, which encode as "FF".
        val firstIndex = (octet and 0xF0) ushr 4
        val secondIndex = octet and 0x0F
        result[index++] = HEX_CHARS_UPPER[firstIndex]
        result[index++] = HEX_CHARS_UPPER[secondIndex]
    }
    return String(result)
}

fun ByteArray.toHexLower(): String {
    val result = CharArray(size * 2)
    var index = 0
    for (b in this) {
        val octet = b.toInt()
        val firstIndex = (octet and 0xF0) ushr 4
        val secondIndex = octet and 0x0F
        result[index++] = HEX_CHARS_LOWER[firstIndex]
        result[index++] = HEX_CHARS_LOWER[secondIndex]
    }
    return String(result)
}

/**
 * Zero-pads to at least the given number of digits; a negative value prints in two's complement,
 * so -1 with 2 digits gives FFFFFFFF.
 */
fun Int.toHex(digits: Int) = String.format("%0${digits}X", this)

fun Int.toHexLower(digits: Int) = String.format("%0${digits}x", this)

/**
 * NO_WRAP leaves out line breaks, and base64decode expects the same form; invalid input makes
 * decode throw IllegalArgumentException.
 */
fun ByteArray.base64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

fun String.base64decode(): ByteArray = Base64.decode(this, Base64.NO_WRAP)
