/*
 * Appends text to a SpannableStringBuilder with a span covering exactly the appended part, and
 * joins sequences that way with an optional limit.
 */
package com.welmevik.utils

import android.text.Spannable
import android.text.SpannableStringBuilder

fun SpannableStringBuilder.appendCompat(text: CharSequence, what: Any, flags: Int) {
  val start = length
  append(text)
  setSpan(what, start, length, flags)
}

fun Sequence<CharSequence>.joinWithSpannableTo(
    buffer: SpannableStringBuilder,
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    spanFactory: () -> Any): SpannableStringBuilder {
  buffer.append(prefix)
  var count = 0

  for (element in this) {
    // The separator is written before the limit check, so limit 2 over a, b, c appends a, b, then
    // the separator and the truncation mark.
    if (++count > 1) buffer.append(separator)
    if (limit >= 0 && count > limit) break
    buffer.appendCompat(element, spanFactory(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
  }

  if (limit >= 0 && count > limit) buffer.append(truncated)
  buffer.append(postfix)
  return buffer
}
