/*
 * Base for a checkable menu row. Subclasses supply storage for checked and enabled, and the item
 * acts as the row's OnCheckedChangeListener, copying each toggle into checked.
 */
package com.welmevik.app.ui.menu

import android.view.View
import android.widget.CompoundButton
import androidx.annotation.StringRes

abstract class CheckBoxMenuItem(
        @StringRes val text: Int,
        @StringRes var subText: Int = 0,
        override val id: Long = -1
) : CompoundButton.OnCheckedChangeListener, ContextMenuItem {
    abstract var checked: Boolean

    abstract var enabled: Boolean

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        checked = isChecked
    }

    override fun onBind(root: View) = Unit
}
