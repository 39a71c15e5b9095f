package com.lannetia.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText whose text shrinks, down to a minimum size, until it fits the view (see
 * TextSizeFitter). The size set in the layout or by setTextSize is the largest it uses.
 */
open class AutoResizeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    // Null while the TextView constructor runs; it calls the overrides below before this is set.
    private var fitter: TextSizeFitter? = null

    init {
        fitter = TextSizeFitter(this)
    }

    /**
     * The smallest size, in pixels, the text may shrink to.
     */
    fun setMinTextSize(minTextSize: Float) {
        fitter?.let {
            it.minTextSize = minTextSize
            it.request()
        }
    }

    fun adjustTextSize() {
        fitter?.fit()
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        fitter?.onTextSizeSet()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fitter?.request()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) fitter?.request()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        fitter?.fitIfRequested()
    }
}
