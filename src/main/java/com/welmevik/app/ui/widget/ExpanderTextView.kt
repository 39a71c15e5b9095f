/*
 * A checkbox that hides the standard check button and draws an accent-tinted expander icon at its
 * right edge instead.
 */
package com.welmevik.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.welmevik.R
import com.welmevik.utils.getColorFromAttr

class ExpanderTextView(context: Context, attrs: AttributeSet): AppCompatCheckBox(context, attrs) {
    init {
        val res = ContextCompat.getDrawable(context, R.drawable.expander_group_material)!!
        // Wrapping lets the tint apply through DrawableCompat; the non-null assertion above throws
        // if the drawable resource cannot be loaded.
        val wrapped = DrawableCompat.wrap(res)
        DrawableCompat.setTint(wrapped, context.theme.getColorFromAttr(R.attr.colorAccent))

        setCompoundDrawablesWithIntrinsicBounds(null, null, wrapped, null)
        buttonDrawable = null
    }
}
