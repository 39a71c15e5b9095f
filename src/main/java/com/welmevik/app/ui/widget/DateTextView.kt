/*
 * Shows a timestamp as a localized medium date with a short time, reusing the same Date, buffer
 * and field position on every update.
 */
package com.welmevik.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import java.text.DateFormat
import java.text.FieldPosition
import java.util.Date

class DateTextView: TextView {
    private val dateCache = Date()
    private val dateBuffer = StringBuffer()
    private val fieldPosition = FieldPosition(0)
    /**
     * Built once in each constructor from the context's locale at creation time, so a later locale
     * change does not rebuild it.
     */
    private val dateFormatter: DateFormat


    constructor(context: Context): super(context) {
        dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT,
                context.resources.configuration.locale)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT,
                context.resources.configuration.locale)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT,
                context.resources.configuration.locale)
    }

    fun setDateText(millis: Long) {
        dateCache.time = millis
        // format appends to the buffer, so it is cleared first; otherwise each call would add onto
        // the previous text.
        dateBuffer.setLength(0)
        text = dateFormatter.format(dateCache, dateBuffer, fieldPosition)
    }
}
