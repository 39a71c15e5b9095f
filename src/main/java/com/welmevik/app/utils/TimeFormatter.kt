/*
 * Builds short, locale-dependent labels for timestamps relative to now. Each method compares the
 * local calendar days of now and of the timestamp through localDay, then picks a today, yesterday
 * or older wording. Only format has a "now" wording, used for times under 40 seconds old. The
 * short time and date formats are built once from the context locale, while the date-time and
 * weekday formats are built lazily on first use.
 */
package com.welmevik.app.utils

import android.content.Context
import com.welmevik.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class TimeFormatter(private val context: Context) {
	private val simpleDateFormatHHMM: DateFormat
	private val simpleDateFormatConcrete: DateFormat
	private var dateTimeFormatter: DateFormat? = null
	private var weekDayFormatter: SimpleDateFormat? = null
	fun format(timeStampMs: Long): String {
		var formattedTime = ""
		val now = System.currentTimeMillis()
		// A future timestamp gives a negative difference, so any future time also counts as now.
		if (now - timeStampMs < MIN_TIME_FOR_NOW_MS) {
			formattedTime = context.getString(R.string.android_days_back_now)
			return formattedTime
		}
		// Days are counted between local midnights, using the time zone offset of each timestamp.
		val diff = (localDay(now) - localDay(timeStampMs)).toInt()
		// Because future times returned earlier, the else branch covers timestamps two or more
		// local days back.
		when (diff) {
			0    -> formattedTime = simpleDateFormatHHMM.format(Date(timeStampMs))
			1    -> formattedTime = context.getString(R.string.android_days_back_yesterday)
			else -> formattedTime = simpleDateFormatConcrete.format(Date(timeStampMs))
		}
		return formattedTime
	}

	/**
	 * @param timeStampMs of the some last status info.
	 * @return a short formatted date for the layout with status info.
	 */
	fun formatStatusTime(timeStampMs: Long): String {
		val formattedTime: String
		// There is no "now" case here, so a timestamp from a few seconds ago still gets the
		// today-with-time wording.
		val diff = (localDay(Date().time) - localDay(timeStampMs)).toInt()
		when (diff) {
			0    -> {
				val concreteHHMM = simpleDateFormatHHMM.format(Date(timeStampMs))
				formattedTime = context.getString(R.string.date_formatter_message_date_today_date, concreteHHMM)
			}
			1    -> {
				val yesterdayHHMM = simpleDateFormatHHMM.format(Date(timeStampMs))
				formattedTime = context.getString(R.string.date_formatter_message_date_yesterday_date, yesterdayHHMM)
			}
			else -> {
				if (dateTimeFormatter == null) {
					val locale = context.resources.configuration.locale
					dateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale)
				}
				// DateFormat.format accepts a Number and treats it as epoch milliseconds, so the
				// Long needs no Date wrapper.
				formattedTime = dateTimeFormatter!!.format(timeStampMs)
			}
		}
		return formattedTime
	}

	fun formatChatEventTime(timeStampMs: Long): String {
		val formattedTime: String
		val diff = (localDay(Date().time) - localDay(timeStampMs)).toInt()
		// The short date is computed up front because all three wordings include it.
		val concreteShortDate = simpleDateFormatConcrete.format(Date(timeStampMs))
		when (diff) {
			0    -> formattedTime = context.getString(R.string.date_formatter_message_date_today_date,
				concreteShortDate)
			1    -> formattedTime = context.getString(R.string.date_formatter_message_date_yesterday_date,
				concreteShortDate)
			else -> {
				if (weekDayFormatter == null) {
					weekDayFormatter = SimpleDateFormat("EEEE", context.resources.configuration.locale)
				}
				// capitalize uppercases only the first character, so weekday names that the locale
				// gives in lower case start with a capital.
				val weekDay: String = weekDayFormatter!!.format(timeStampMs).capitalize()
				formattedTime = context.getString(R.string.date_formatter_message_date_week_date, weekDay,
					concreteShortDate)
			}
		}
		return formattedTime
	}

	companion object {
		private val MIN_TIME_FOR_NOW_MS: Long = 40000
		/**
		 * Used by localDay. With a UTC+2 offset, 23:30 UTC becomes 01:30 local time on the next
		 * day, so adding the offset moves it across the midnight boundary. floorDiv keeps times
		 * before the epoch on the right day.
		 */
		private val DAY_MS = TimeUnit.DAYS.toMillis(1)

		/** Whole local days since the epoch: days split at local midnight, by each time's own offset. */
		fun localDay(ms: Long): Long =
			Math.floorDiv(ms + TimeZone.getDefault().getOffset(ms), DAY_MS)
	}

	init {
		val locale = context.resources.configuration.locale
		simpleDateFormatHHMM = DateFormat.getTimeInstance(DateFormat.SHORT, locale)
		simpleDateFormatConcrete = DateFormat.getDateInstance(DateFormat.SHORT, locale)
	}
}
