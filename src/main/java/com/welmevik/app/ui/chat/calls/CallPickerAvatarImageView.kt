/*
 * An AvatarImageView with the standard view constructors. It replaces callCancelOnDetachFromWindow
 * with an empty body, so the base class's version of that step does not run when the view is
 * detached.
 */
package com.welmevik.app.ui.chat.calls

import android.content.Context
import android.util.AttributeSet
import com.welmevik.app.ui.widget.AvatarImageView

class CallPickerAvatarImageView : AvatarImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Left empty on purpose, and super is not called.
     */
    override fun callCancelOnDetachFromWindow() {
    }
}
