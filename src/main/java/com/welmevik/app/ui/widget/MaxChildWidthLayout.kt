package com.welmevik.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A LinearLayout (vertical unless android:orientation says otherwise) as wide as its widest child,
 * never wider than its parent allows; children whose width is match_parent take that width. A
 * message bubble is sized this way: as wide as its longest part, the other parts stretched to it.
 */
open class MaxChildWidthLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        if (attrs?.getAttributeValue(ANDROID_NS, "orientation") == null) {
            orientation = VERTICAL
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // First as wide as the content needs, within the parent's limit; then exactly that wide,
        // so match_parent children fill the widest child's width.
        val limit = View.MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST), heightMeasureSpec)
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), heightMeasureSpec)
    }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
