/*
 * A spinner entry: label string resource and selection id.
 */
package com.welmevik.app.ui.menu

open class SpinnerItem(val text: Int, val id: Long)
