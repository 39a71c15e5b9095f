/*
 * A button item that is also its own click listener, so ButtonAdapterDelegate attaches it to the
 * row root.
 */
package com.welmevik.app.ui.menu

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

abstract class ClickableButtonMenuItem(
        @StringRes text: Int,
        @DrawableRes icon: Int = 0,
        @StringRes subText: Int = 0
) : ButtonMenuItem(text, icon = icon, subText = subText), View.OnClickListener
