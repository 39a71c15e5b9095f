/*
 * Extends the AppCompat text view so that compound drawables given as resource ids are resolved
 * through AppCompatDrawableManager. When the view is inflated with attributes, init reads one
 * resource id for each side. It replaces only the sides that have an id and keeps any drawable
 * already set on the others. The Int overload of setCompoundDrawablesWithIntrinsicBounds resolves
 * ids through the same manager.
 */
package com.welmevik.app.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatDrawableManager
import com.welmevik.R

class AppCompatTextView : androidx.appcompat.widget.AppCompatTextView {

    private lateinit var dm: AppCompatDrawableManager

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Passes the platform text view style as the default, so theme-level text view attributes
        // still apply.
        init(attrs, android.R.attr.textViewStyle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    fun init(attrs: AttributeSet?, defStyle: Int) {
        if (attrs != null) {
            val context = getContext()
            // Load attributes
            val a = context.obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyle, 0)
            // Assigned only here, when attributes are present.
            dm = AppCompatDrawableManager.get()

            // The indices are positions in the AppCompatTextView styleable array, and a value of 0
            // means no resource was given for that side.
            var leftId = a.getResourceId(8, 0)
            var topId = a.getResourceId(13, 0)
            var rightId = a.getResourceId(9, 0)
            var bottomId = a.getResourceId(6, 0)

            // Supplies a per-side fallback from what the superclass already set, ordered left,
            // top, right, bottom.
            val cdrawables = compoundDrawables!!
            val left = if (leftId != 0) dm.getDrawable(context, leftId) else cdrawables[0]
            var top = if (topId != 0) dm.getDrawable(context, topId) else cdrawables[1]
            var right = if (rightId != 0) dm.getDrawable(context, rightId) else cdrawables[2]
            var bottom = if (bottomId != 0) dm.getDrawable(context, bottomId) else cdrawables[3]
            setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)

            // Recycled only after every id has been read, since a typed array must not be used
            // once recycled.
            a.recycle()
        }
    }

    /**
     * Returns null for id 0 so that a side can be cleared; any other id is resolved through dm.
     */
    private fun getDrawableWithCheck(id: Int): Drawable? {
        var drawable: Drawable? = null
        if (id != 0)
            drawable = dm.getDrawable(context, id)

        return drawable
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setCompoundDrawablesWithIntrinsicBounds(getDrawableWithCheck(left), getDrawableWithCheck(top), getDrawableWithCheck(right), getDrawableWithCheck(bottom))
    }
}
