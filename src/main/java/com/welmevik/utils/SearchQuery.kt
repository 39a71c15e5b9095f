/*
 * Holds a search split into words and tests text or user names against it in three ways: a
 * case-insensitive regex where any one word is enough, a full-text query string, and a
 * word-by-word match where every query word needs its own name part. formatBold marks each
 * occurrence of each distinct word with boldSpan.
 */
package com.welmevik.utils

import android.text.Spannable

data class SearchQuery(val words: List<String> = emptyList()) {
  constructor(query: String):
      this(query.splitToSequence(' ').filter { !it.isBlank() }.toList())

  /**
   * Escaped words are joined as alternatives, e.g. ["a.b", "c"] gives (\Qa.b\E|c); with no words
   * the pattern is "()", which matches any text.
   */
  val regex by lazy(LazyThreadSafetyMode.NONE) { words.asSequence()
      .map { Regex.escape(it) }
      .joinToString(prefix = "(", separator = "|", postfix = ")")
      .toRegex(RegexOption.IGNORE_CASE) }

  // Full-text query: each word gets a trailing '*' unless it already has one or is an operator
  val fts by lazy(LazyThreadSafetyMode.NONE) {
    words.asSequence().map {
      if (it.endsWith('*') || it == "AND" || it == "OR" || it == "NOT") it else "$it*"
    }.joinToString(" ")
  }

  val uniqueWords by lazy(LazyThreadSafetyMode.NONE) { words.distinct() }

  fun match(text: String) = regex.containsMatchIn(text)

  fun match(user: UserName): Boolean {
    val matchWords = ArrayList<String>(3)
    matchWords.addWords(user.firstName)
    matchWords.addWords(user.lastName)
    matchWords.addWords(user.company)
    return match(matchWords)
  }

  /**
   * Each query word uses up one separate entry that contains it, so "ann ann" needs two matching
   * parts. The result is true as soon as every entry is used up, even if query words remain. An
   * empty list gives false.
   */
  fun match(matchWords: ArrayList<String>): Boolean {
    if (matchWords.isEmpty()) return false

    words.forEach { word ->
      if (matchWords.matchAndRemoveWord(word)) { return false }
      if (matchWords.isEmpty()) { return true }
    }

    return true
  }

  // Removes the first entry containing the word; returns true if none was found
  private fun ArrayList<String>.matchAndRemoveWord(word: String): Boolean {
    with(iterator()) {
      while (hasNext()) {
        if (next().contains(word, true)) {
          remove()
          return false
        }
      }
    }

    return true
  }

  private fun ArrayList<String>.addWords(src: String?) {
    if (src != null && !src.isBlank()) {
      src.splitToSequence(' ').forEach { if (!it.isBlank()) add(it) }
    }
  }

  fun formatBold(text: CharSequence): CharSequence {
    val spannable = Spannable.Factory.getInstance().newSpannable(text)

    uniqueWords.forEach {
      var offset = spannable.indexOf(it, 0, true)

      while (offset != -1) {
        val nextOffset = offset + it.length
        spannable.setSpan(boldSpan(), offset, nextOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        offset = spannable.indexOf(it, nextOffset, true)
      }
    }

    return spannable
  }
}
