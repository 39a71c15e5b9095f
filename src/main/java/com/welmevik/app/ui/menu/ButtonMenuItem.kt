/*
 * Describes a plain button row as a string id with optional format arguments, an icon id, a
 * subtext id and an id; the defaults mean no icon, no subtext and id -1.
 */
package com.welmevik.app.ui.menu

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

open class ButtonMenuItem(
        @StringRes val text: Int,
        val textArguments: Array<Any> = emptyArray(),
        @DrawableRes val icon: Int = 0,
        @StringRes val subText: Int = 0,
        override val id: Long = -1
) : ContextMenuItem {
    override fun onBind(root: View) = Unit
}
