/*
 * Reuses the base password dialog, supplying only its own custom-view layout.
 */
package com.welmevik.app.ui.chat.hidden

import com.welmevik.R

class HideChatPasswordDialog : BasePasswordDialog() {
    override fun getCustomViewId(): Int = R.layout.chat_hide_create_password
}
