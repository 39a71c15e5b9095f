/*
 * Shows a millisecond duration as minutes and seconds, adding hours once it reaches one hour, by
 * formatting it as a UTC clock time into a reused buffer.
 */
package com.welmevik.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import java.util.Calendar
import java.util.Formatter
import java.util.TimeZone

class TimeTextView: TextView {
    private val stringFormatter = Formatter(StringBuilder(5))
    private val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))


    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    fun setDurationText(durationMs: Long) {
        val isHourPresent = durationMs / 3600000 > 0
        // For example 3,725,000 ms gives 01:02:05 and 125,000 ms gives 02:05; the hour field is
        // hour of day, so 25 hours shows as 01:00:00.
        val format = if (isHourPresent) "%tT" else "%tM:%tS"
        val buffer = stringFormatter.out() as StringBuilder
        buffer.setLength(0)
        // the duration is formatted as a UTC time so the local zone offset is not added
        utcCalendar.timeInMillis = durationMs
        stringFormatter.format(format, utcCalendar, utcCalendar)
        text = buffer
    }
}
