/*
 * Cuts text to at most the given length; null leaves it whole.
 */
package com.welmevik.utils

fun CharSequence.trimToConfig(maxFirstNameLength: Int?): String {
  return if (maxFirstNameLength != null && maxFirstNameLength < length) {
    subSequence(0, maxFirstNameLength).toString()
  } else {
    toString()
  }
}
