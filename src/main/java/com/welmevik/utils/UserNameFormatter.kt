/*
 * Turns user names into display strings, bold-marked sort strings, section header characters and
 * comparators. It follows two system contact settings read once at construction: whether to sort
 * by last name and whether to show the last name first. Each formatter falls back from a full name
 * to whichever part is present, and to the company when both names are blank. The sort setting
 * decides which part is bolded, which letter heads a section and which part the comparators
 * compare first, so these stay consistent.
 */
package com.welmevik.utils

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.provider.Settings
import android.text.ParcelableSpan
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import com.welmevik.R
import com.welmevik.app.model.user.UserModel
import ezvcard.property.StructuredName

/**
 * Each call builds a new span, which is needed because setting the same span object again moves it
 * instead of adding a second one.
 */
fun boldSpan(): ParcelableSpan {
  return if (Build.VERSION.SDK_INT >= 21) {
    TypefaceSpan("sans-serif-medium")
  } else {
    StyleSpan(Typeface.BOLD)
  }
}

/**
 * Names starting with a letter sort before all others, and within each group the order is
 * case-insensitive; null counts as empty, e.g. "bob" < "Carl" < "42".
 */
internal fun cmpName(lhs: String?, rhs: String?): Int {
  val l: String = lhs ?: ""
  val r: String = rhs ?: ""
  val startsWithLetter1 = l.isNotEmpty() && l[0].isLetter()
  val startsWithLetter2 = r.isNotEmpty() && r[0].isLetter()

  return if (startsWithLetter1 == startsWithLetter2) l.compareTo(r, true)
  else if (startsWithLetter1) -1
  else 1
}

class UserNameFormatter(
	val context: Context,
) {
	/**
	 * A value of 2 selects last-name order; a missing setting means first-name order.
	 */
	private val sortLastName = try {
		Settings.System.getInt(context.contentResolver, "android.contacts.SORT_ORDER") == 2
	} catch (settingNotFound: Settings.SettingNotFoundException) {
		false
	}

	private val displayLastNameFirst = try {
		Settings.System.getInt(context.contentResolver, "android.contacts.DISPLAY_ORDER") == 2
	} catch (settingNotFound: Settings.SettingNotFoundException) {
		false
	}

	fun format(userName: UserName?): String {
		if (userName == null) return ""
		return format(userName.firstName, userName.lastName, userName.company)
	}

	/**
	 * Blank parts are skipped; with both names blank the company, or an empty string, is returned.
	 */
	fun format(firstName: String?, lastName: String?, company: String?): String {
		return when {
			firstName.isNullOrBlank() && lastName.isNullOrBlank() -> company ?: ""
			lastName.isNullOrBlank() -> firstName ?: ""
			firstName.isNullOrBlank() -> lastName ?: ""
			displayLastNameFirst -> "$lastName $firstName"
			else -> "$firstName $lastName"
		}
	}

	fun format(name: StructuredName?): String {
		if (name == null) return ""
		return format(name.given, name.family, null)
	}

	fun formatSortBold(userName: UserName): CharSequence {
		return formatSortBold(userName.firstName, userName.lastName, userName.company)
	}

	/**
	 * Returns the part shown first, falling back to the other part and then the company, and null
	 * when all are missing. isNullOrEmpty lets a name made only of spaces through as it is.
	 */
	fun formatShortName(userName: UserName): String? {
		val displayFirstName: String?
		val displayLastName: String?
		if (displayLastNameFirst) {
			displayFirstName = userName.lastName
			displayLastName = userName.firstName
		} else {
			displayFirstName = userName.firstName
			displayLastName = userName.lastName
		}
		return when {
			displayFirstName.isNullOrEmpty() -> when {
				displayLastName.isNullOrEmpty() -> userName.company
				else -> displayLastName
			}
			else -> displayFirstName
		}
	}

	fun formatSortBold(
		firstName: String?,
		lastName: String?,
		company: String?,
	): CharSequence {
		val builder = SpannableStringBuilder()
		fun SpannableStringBuilder.appendSpan(text: CharSequence?, what: Any, flags: Int) {
			val start = length
			append(text)
			setSpan(what, start, length, flags)
		}

		// The name part used for sorting is the one shown in bold
		when {
			// E.g. first "Ann" and last "Lee" with last-name sort and first-name display give "Ann
			// Lee" with Lee bold.
			firstName.isNullOrBlank() && lastName.isNullOrBlank() -> {
				builder.appendSpan(company ?: "", boldSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			}
			lastName.isNullOrBlank() -> {
				builder.appendSpan(firstName, boldSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			}
			firstName.isNullOrBlank() -> {
				builder.appendSpan(lastName, boldSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			}
			displayLastNameFirst -> {
				if (sortLastName) {
					builder.appendSpan(lastName, boldSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
					builder.append(" ")
					builder.append(firstName)
				} else {
					builder.append(lastName)
					builder.append(" ")
					builder.appendSpan(firstName, boldSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
				}
			}
			else -> {
				if (sortLastName) {
					builder.append(firstName)
					builder.append(" ")
					builder.appendSpan(lastName, boldSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
				} else {
					builder.appendSpan(firstName, boldSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
					builder.append(" ")
					builder.append(lastName)
				}
			}
		}
		return builder
	}

	fun formatChatTitle(
		isPrivate: Boolean,
		users: Iterable<UserModel>
	): String {
		// Users with isMe are left out. After three names joinToString appends "...", and an empty
		// result becomes the localized placeholder.
		return users.asSequence()
			.filter { !it.isMe }
			.map {
				format(it.firstName, it.lastName, it.company)
			}
			.joinToString(separator = ", ", limit = 3)
			.ifEmpty {
				if (isPrivate) {
					context.getString(R.string.placeholder_unknown_user_name)
				} else {
					context.getString(R.string.placeholder_unknown_group_chat_name)
				}
			}
	}

	fun getHeaderChar(user: UserName): Char {
		val firstName = user.firstName
		var lastName = user.lastName
		val name = user.company
		val isFirstNameEmpty = firstName.isNullOrBlank()
		val isLastNameEmpty = lastName.isNullOrBlank()
		val sortedName = when {
			isFirstNameEmpty && isLastNameEmpty -> name
			// Picks the same part the comparators sort by first; e.g. "Ann" "Lee" with last-name
			// sort gives 'L', and a name starting with a digit gives '#'.
			isLastNameEmpty || (!isFirstNameEmpty && !sortLastName) -> firstName
			else -> lastName
		}
		return sortedName?.getOrNull(0)?.takeIf { it.isLetter() }?.uppercaseChar() ?: '#'
	}

	/**
	 * Ties on the main key are broken by the other name part, which is null when it served as the
	 * main key; cmpName puts such a missing part after one starting with a letter.
	 */
	fun createUserModelComparator(isSortByNewUsers: Boolean = false): Comparator<UserName> {
		return if (sortLastName) {
			Comparator { user1, user2 ->
				// Falls back to the first name, then to the company, when the last name is missing
				var lastName = user1.lastName
				var firstName = user1.firstName
				if (lastName.isNullOrEmpty()) {
					lastName = firstName
					firstName = null
				}
				if (lastName.isNullOrEmpty()) {
					lastName = user1.company
				}
				// Comparing user2 to user1 reverses Boolean order, where false < true, so new
				// users come first.
				var result = if (isSortByNewUsers) {
					user2.isNew.compareTo(user1.isNew)
				} else {
					0
				}
				if (result == 0) {
					var lastName2 = user2.lastName
					var firstName2 = user2.firstName
					if (lastName2.isNullOrEmpty()) {
						lastName2 = firstName2
						firstName2 = null
					}
					if (lastName2.isNullOrEmpty()) {
						lastName2 = user2.company
					}
					result = cmpName(lastName, lastName2)
					if (result == 0) {
						result = cmpName(firstName, firstName2)
					}
				}
				result
			}
		} else {
			Comparator { user1, user2 ->
				// Falls back to the last name, then to the company, when the first name is missing
				var firstName = user1.firstName
				var lastName = user1.lastName
				if (firstName.isNullOrEmpty()) {
					firstName = lastName
					lastName = null
				}
				if (firstName.isNullOrEmpty()) {
					firstName = user1.company
				}
				var result = if (isSortByNewUsers) {
					user2.isNew.compareTo(user1.isNew)
				} else {
					0
				}
				if (result == 0) {
					var firstName2 = user2.firstName
					var lastName2 = user2.lastName
					if (firstName2.isNullOrEmpty()) {
						firstName2 = lastName2
						lastName2 = null
					}
					if (firstName2.isNullOrEmpty()) {
						firstName2 = user2.company
					}
					result = cmpName(firstName, firstName2)
					if (result == 0) {
						result = cmpName(lastName, lastName2)
					}
				}
				result
			}
		}
	}

	fun createAlphabetSectionComparator(): Comparator<Char> {
		// Letters come before non-letters; within each group the order is by char code, so 'B'
		// precedes 'a'.
		return Comparator { p1: Char?, p2: Char? ->
			val p1IsLetter = p1!!.isLetter()
			val p2IsLetter = p2!!.isLetter()
			when {
				p1IsLetter != p2IsLetter -> if (p1IsLetter) {
					-1
				} else {
					1
				}
				else -> p1.compareTo(p2)
			}
		}
	}

	fun formatUserNamesAndMore(
		userNames: List<UserName>,
		textPaint: TextPaint,
		availableWidth: Int,
	): CharSequence {
		// Caps how many names a candidate may list; with more than three users the full lists are
		// skipped.
		var quality = 3
		fun String.isFit() = textPaint.measureText(this) <= availableWidth

		// Candidates from the longest to the shortest form
		val formattedNames = sequence {
			if (userNames.size <= quality) {
				yield(userNames.asSequence().mapNotNull { format(it) }.joinToString())
				yield(userNames.asSequence().mapNotNull { formatShortName(it) }.joinToString())
			}
			quality = minOf(userNames.size, quality)
			// With five users quality goes to 2 and then 1, giving two short names with the count
			// 3, then one name with 4; a single user gets only the two full forms.
			while (--quality > 0) {
				yield(
					context.getString(
						R.string.chat_typing_users__1___and_more__2_lu,
						userNames.asSequence().mapNotNull { formatShortName(it) }.joinToString(limit = quality, truncated = ""),
						userNames.size - quality
					)
				)
			}
		}
		// First candidate that fits, otherwise the last one
		var result: CharSequence = ""
		// The sequence is lazy, so getString and measuring run only until a candidate fits.
		for (formattedName in formattedNames) {
			result = formattedName
			if (formattedName.isFit()) {
				break
			}
		}
		return result
	}
}
