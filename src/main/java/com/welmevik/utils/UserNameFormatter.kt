package com.welmevik.utils

import android.graphics.Typeface
import android.os.Build
import android.text.ParcelableSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan

fun boldSpan(): ParcelableSpan {
  return if (Build.VERSION.SDK_INT >= 21) {
    TypefaceSpan("sans-serif-medium")
  } else {
    StyleSpan(Typeface.BOLD)
  }
}

internal fun cmpName(lhs: String?, rhs: String?): Int {
  val l: String = lhs ?: ""
  val r: String = rhs ?: ""
  val startsWithLetter1 = l.isNotEmpty() && l[0].isLetter()
  val startsWithLetter2 = r.isNotEmpty() && r[0].isLetter()

  return if (startsWithLetter1 == startsWithLetter2) l.compareTo(r, true)
  else if (startsWithLetter1) -1
  else 1
}
