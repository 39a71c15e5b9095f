/*
 * A divider row with an optional heading string id, where 0 means no heading.
 */
package com.welmevik.app.ui.menu

import android.view.View
import androidx.annotation.StringRes

class SeparatorMenuItem(
        @StringRes val text: Int = 0,
        override val id: Long = -1
) : ContextMenuItem {
    override fun onBind(root: View) = Unit
}
