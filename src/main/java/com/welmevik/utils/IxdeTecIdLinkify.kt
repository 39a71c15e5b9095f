/*
 * Finds ID-shaped tokens in text, attaches an IxdeTecIdSpan to each, and formats raw IDs with
 * dashes. Matching wraps a nine-character core pattern in lookarounds that require whitespace or
 * the text edges around it.
 */
package com.welmevik.utils

import android.content.Context
import android.text.Spannable

import com.welmevik.R
import com.welmevik.app.model.messages.IxdeTecIdSpan

object IxdeTecIdLinkify
{
    // The formatted length is nine characters plus two dashes.
    const val IXDETEC_ID_FORMATTED_LENGTH = 11

    // This accepts either nine letters or digits in a row, or three groups of three separated by
    // dashes.
    val RAW_IXDETEC_ID_PATTERN = "([A-Z0-9]{9}|[A-Z0-9]{3}-[A-Z0-9]{3}-[A-Z0-9]{3})".toRegex(RegexOption.IGNORE_CASE)
    // The lookbehind and lookahead stop matches inside longer words, and a trailing period, comma
    // or semicolon is allowed but kept outside the match.
    val IXDETEC_ID_REGEX_PATTERN = "(?<=^|\\s)${RAW_IXDETEC_ID_PATTERN.pattern}(?=$|\\s|[\\.,\\;])".toRegex()

    fun linkify(s: Spannable)
    {
        for (match in IXDETEC_ID_REGEX_PATTERN.findAll(s))
        {
            val start = match.range.start
            // The range end is inclusive, so one is added to get the exclusive end that setSpan
            // expects.
            val end = match.range.endInclusive + 1
            // With exclusive-exclusive flags, text typed at either edge of the span is not
            // absorbed into it.
            s.setSpan(IxdeTecIdSpan(s.subSequence(start, end).toString()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun format(src: String): String
    {
        // The interval of 3 matches the 3-3-3 grouping accepted by the pattern.
        return EncryptionUtils.insertDashesWithInterval(src, 3)
    }

    fun format(context: Context, src: String): CharSequence
    {
        // An empty ID returns the unknown-user placeholder text instead of an empty string.
        return if (src.isEmpty()) context.getText(R.string.placeholder_unknown_user_name) else EncryptionUtils.insertDashesWithInterval(src, 3)
    }
}
