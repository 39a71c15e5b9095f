/*
 * A SwitchCompat that tints its thumb and track with color state lists and loads compound
 * drawables through AppCompatDrawableManager. Each constructor calls init, which applies the tint
 * and, when attributes are given, reads four drawable resource IDs from the AppCompatTextView
 * styleable and sets them as compound drawables. The integer overload of
 * setCompoundDrawablesWithIntrinsicBounds routes through the same manager.
 */
package com.welmevik.app.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.welmevik.R

class SwitchCompatFix : SwitchCompat {
    private var dm: AppCompatDrawableManager = AppCompatDrawableManager.get()

    constructor(context: Context): super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        // Passes the switchStyle theme attribute as the default style, so values set in the theme
        // are read too.
        init(attrs, R.attr.switchStyle)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun applyTint() {
        DrawableCompat.setTintList(thumbDrawable, ContextCompat.getColorStateList(context, R.color.switch_thumb))
        DrawableCompat.setTintList(trackDrawable, ContextCompat.getColorStateList(context, R.color.switch_track))
    }

    fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        applyTint()

        // Without attributes only the tint is applied and the existing compound drawables are
        // kept.
        if (attrs == null) {
            return
        }

        val appearance = context.obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyleAttr, 0)
        dm = AppCompatDrawableManager.get() // this manager is normal singleton
        // indexes inside R.styleable.AppCompatTextView
        val drawableLeftId = appearance.getResourceId(8, 0)
        val drawableTopId = appearance.getResourceId(13, 0)
        val drawableRightId = appearance.getResourceId(9, 0)
        val drawableBottomId = appearance.getResourceId(6, 0)

        // Slots come back in left, top, right, bottom order; a zero ID keeps the drawable already
        // in that slot.
        val compoundDrawables = getCompoundDrawables()
        val drawableLeft = if (drawableLeftId != 0) dm.getDrawable(context, drawableLeftId) else compoundDrawables[0]
        val drawableRight = if (drawableRightId != 0) dm.getDrawable(context, drawableRightId) else compoundDrawables[2]
        val drawableTop = if (drawableTopId != 0) dm.getDrawable(context, drawableTopId) else compoundDrawables[1]
        val drawableBottom = if (drawableBottomId != 0) dm.getDrawable(context, drawableBottomId) else compoundDrawables[3]

        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom)
        // The TypedArray is recycled only after all reads are done.
        appearance.recycle()
    }

    private fun getDrawableWithCheck(resId: Int): Drawable? {
        // A zero ID yields null, which clears that side.
        return if (resId != 0) dm.getDrawable(context, resId) else null
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setCompoundDrawablesWithIntrinsicBounds(
                getDrawableWithCheck(left),
                getDrawableWithCheck(top),
                getDrawableWithCheck(right),
                getDrawableWithCheck(bottom)
        )
    }
}
