/*
 * Compares two ints as -1, 0 or 1 without subtracting, so extreme values can't overflow.
 */
package com.welmevik.app.utils;

public final class IntegerUtils {

    public static int compare(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
}
