/*
 * Supplies BasePasswordDialog with its layout, which must contain password_input.
 */
package com.welmevik.app.ui.chat.hidden

import com.welmevik.R

class HideChatDisablePasswordDialog : BasePasswordDialog() {
    override fun getCustomViewId(): Int {
        return R.layout.chat_hide_disable_password
    }
}
